/*
 * Shows the detail screen for one circle post: the post id from the launching intent goes to an
 * ImCircleInfoDataSource, and the MVCHelper loads the post and hands it to the inner adapter. The
 * adapter's notifyDataChanged fills the header (author, text, image grid, time, likes), the
 * comment bar and the comment list, all found under the scroll view captured in initView. Every
 * onResume starts a fresh load, so coming back from the comment screens redraws everything. A like
 * sends a GET request and, on success, changes the same bean and redraws the header through
 * initRecruit.
 */
package com.mellerex.home.activity.demand;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mellerex.home.R;
import com.mellerex.home.activity.user.LoginActivity;
import com.mellerex.home.activity.user.UserInfoChatActivity;
import com.mellerex.home.adapter.DemandHomeGridListAdapter;
import com.mellerex.home.adapter.ImCircleInfoAdapter;
import com.mellerex.home.base.BaseActivity;
import com.mellerex.home.bean.BaseData;
import com.mellerex.home.bean.ImCircleInfo;
import com.mellerex.home.custom.NoScrollGridView;
import com.mellerex.home.datasource.ImCircleInfoDataSource;
import com.mellerex.home.okhttp.OkHttpUtil;
import com.mellerex.home.util.AlertUtil;
import com.mellerex.home.util.CommonUtil;
import com.mellerex.home.util.DateUtils;
import com.mellerex.home.util.ImageLoadUtil;
import com.mellerex.home.util.JsonUtils;
import com.mellerex.home.util.ViewUtil;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.GetRequest;
import com.shizhefei.mvc.IDataAdapter;
import com.shizhefei.mvc.MVCHelper;
import com.shizhefei.mvc.MVCNormalHelper;

import java.util.Arrays;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class ImCircleInfoActivity extends BaseActivity {

    /**
     * Built in initView; onResume refreshes it and onDestroy releases it.
     */
    MVCHelper<ImCircleInfo> mvcHelper;
    /**
     * Root that the helper is built on and under which initRecruit and the adapter look up every
     * view.
     */
    View contentLayout;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_imcircle_info);

        ViewUtil.setBackBtn(this);
        ViewUtil.setHead(this, "详情");
        contentLayout = findViewById(R.id.sv_scrollView);
        mvcHelper = new MVCNormalHelper<>(contentLayout);
        // A missing "id" extra yields 0, which is still passed to the data source as the post id.
        mvcHelper.setDataSource(new ImCircleInfoDataSource(getIntent().getLongExtra("id", 0)));

        mvcHelper.setAdapter(new MyAdapter());
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, not only the first, so comment and like counts changed on other
        // screens show up when the user returns.
        mvcHelper.refresh();
    }


    @Override
    public void onClick(View view) {
        ViewUtil.colseSoftInput(this);
        view.getId();
    }

    /**
     * Holds the latest loaded post for the helper; isEmpty stays true until a non-null result
     * arrives.
     */
    class MyAdapter implements IDataAdapter<ImCircleInfo> {

        private ImCircleInfo result;

        @Override
        public void notifyDataChanged(ImCircleInfo result, boolean isRefreshed) {
            this.result = result;
            ViewUtil.colseSoftInput(ImCircleInfoActivity.this, contentLayout);
            // The header is filled first, then the comment bar, then the list, all from the same
            // result object.
            initRecruit(result, contentLayout);
            initComment(result);

            mListView = (ListView) contentLayout.findViewById(R.id.lv_listView);
            // A new list adapter is built on each load instead of updating the old one, so the
            // list always matches the latest result.
            mAdapter = new ImCircleInfoAdapter(ctx, result);
            mListView.setAdapter(mAdapter);
        }

        @Override
        public ImCircleInfo getData() {
            return result;
        }

        @Override
        public boolean isEmpty() {
            return result == null;
        }
    }

    //展示评论
    ImCircleInfoAdapter mAdapter;
    /**
     * Assigned in notifyDataChanged on each load.
     */
    private ListView mListView;

    //评论
    private void initComment(final ImCircleInfo bean) {
        View llComment = findViewById(R.id.ll_comment);
        llComment.setVisibility(View.VISIBLE);
        View llCommentLayout = llComment.findViewById(R.id.ll_comment_layout);
        View llCommentMsg = llComment.findViewById(R.id.ll_comment_msg);
        ImageView ivCollection = (ImageView) llComment.findViewById(R.id.iv_collection);
        TextView tvMsg = (TextView) llComment.findViewById(R.id.tv_msg);
        int commentNum = bean.getCommentNum();
        // For example, 3 comments shows "3", while 0 hides the badge entirely.
        if (commentNum > 0) {
            tvMsg.setText(commentNum + "");
            tvMsg.setVisibility(View.VISIBLE);
        } else {
            tvMsg.setVisibility(View.GONE);
        }

        llCommentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent2 = new Intent(ctx, CommentActivity.class);
                intent2.putExtra("id", bean.getId());
                // This screen always opens the comment editor with parentId 0 and an empty name.
                intent2.putExtra("parentId", 0L);
                intent2.putExtra("name", "");
                startActivity(intent2);
            }
        });

        llCommentMsg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent mIntent = new Intent(ctx, CommentListActivity.class);
                mIntent.putExtra("id", bean.getId());
                startActivity(mIntent);
            }
        });
    }

    /**
     * Writes every header view under item from bean and re-attaches its click listeners; runs on
     * each load and again after a successful like, so nothing from a previous call survives.
     */
    private void initRecruit(final ImCircleInfo bean, View item) {
        ImageView ivHead = (ImageView) item.findViewById(R.id.iv_head);
        TextView tvName = (TextView) item.findViewById(R.id.tv_name);
        TextView tvContent = (TextView) item.findViewById(R.id.tv_content);
        NoScrollGridView gridView = (NoScrollGridView) item.findViewById(R.id.grid_view);
        TextView tvTime = (TextView) item.findViewById(R.id.tv_time);
        TextView tvLikes = (TextView) item.findViewById(R.id.tv_dianzan);

        ImageLoadUtil.displayImage(bean.getMemberHead(), ivHead);//头像
        tvName.setText(bean.getMemberName());
        tvContent.setText(bean.getContent());
        tvTime.setText(DateUtils.convertTimeToFormat(bean.getCreateTime()));
        tvLikes.setText(bean.getLikes() + "");

        //显示图片列表
        if (!"".equals(bean.getImages())) {
            // Drops the first and last character of the images string and splits the rest on
            // commas, e.g. "[a.jpg,b.jpg]" gives ["a.jpg", "b.jpg"].
            List<String> list = Arrays.asList(bean.getImages().substring(1, bean.getImages().length() - 1).split(","));
            if (list != null && list.size() > 0) {
                DemandHomeGridListAdapter gridAdapter = new DemandHomeGridListAdapter(ctx, list);
                gridView.setAdapter(gridAdapter);
            }
            gridView.setVisibility(View.VISIBLE);
        } else {
            gridView.setVisibility(View.GONE);
        }

        // Tapping the header opens another detail screen for the same post id.
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ctx, ImCircleInfoActivity.class);
                intent.putExtra("id", bean.getId());
                startActivity(intent);
            }
        });

        tvLikes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dianzan(bean);
            }
        });
        //点赞
        if (bean.isLike()) {
            Drawable drawable = getResources().getDrawable(R.mipmap.ic_dianzan_s);
            // setCompoundDrawables draws with the drawable's own bounds, so they must be set first
            // or the icon would have zero size.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tvLikes.setCompoundDrawables(drawable, null, null, null);
        } else {
            Drawable drawable = getResources().getDrawable(R.mipmap.ic_dianzan);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tvLikes.setCompoundDrawables(drawable, null, null, null);
        }
        //打开个人主页
        ivHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent mIntent = new Intent(ctx, UserInfoChatActivity.class);
                // The author's member code is sent under the "id" key.
                mIntent.putExtra("id", bean.getMemberCode());
                startActivity(mIntent);
            }
        });
        tvName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent mIntent = new Intent(ctx, UserInfoChatActivity.class);
                mIntent.putExtra("id", bean.getMemberCode());
                startActivity(mIntent);
            }
        });
    }

    /**
     * 点赞
     *
     * @param data 被点赞的圈子信息
     */
    public void dianzan(final ImCircleInfo data) {
        if (CommonUtil.getUserInfo() == null) {
            startActivity(new Intent(ctx, LoginActivity.class));
            return;
        }
        GetRequest request = OkHttpUtil.get(String.format("http://api.example/front/circle/%s/likes", data.getId()))
                .tag(this)
                .cacheMode(CacheMode.DEFAULT);
        request.execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                BaseData bd = JsonUtils.getData(s);
                // On a failed response the server's message is shown and the bean is left
                // unchanged.
                if (!bd.isOk(ctx)) {
                    AlertUtil.toast(ctx, bd.getMsg());
                    return;
                }
                // The bean changes here, then initRecruit redraws the on-screen count and icon.
                data.setLikes(data.getLikes() + 1);
                data.setLike(true);
                initRecruit(data, contentLayout);
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                // Network failures show the exception's message; the like count stays as it was.
                AlertUtil.toast(ctx, e.getMessage());
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Guarded so destroy is skipped if the helper was never created.
        if (mvcHelper != null) {
            mvcHelper.destory();
        }
    }
}
