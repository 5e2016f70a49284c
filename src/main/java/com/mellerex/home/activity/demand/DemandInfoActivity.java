/*
 * Shows one demand record. On every resume, MVCNormalHelper refreshes through a
 * DemandInfoDataSource built from the "id" long extra, and the inner MyAdapter receives the loaded
 * HomeJobList. MyAdapter fills the header through initRecruit, the bottom bar through initComment,
 * and the reply list through a new DemandInfoAdapter. The star in the bottom bar calls collect,
 * which posts to the collect or cancel endpoint depending on the record's current flag. On
 * success, collect flips that flag on the same bean the adapter holds and redraws the star.
 */
package com.mellerex.home.activity.demand;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mellerex.home.R;
import com.mellerex.home.activity.user.LoginActivity;
import com.mellerex.home.adapter.DemandHomeGridListAdapter;
import com.mellerex.home.adapter.DemandInfoAdapter;
import com.mellerex.home.base.BaseActivity;
import com.mellerex.home.bean.BaseData;
import com.mellerex.home.bean.HomeJobList;
import com.mellerex.home.bean.UserInfo;
import com.mellerex.home.custom.NoScrollGridView;
import com.mellerex.home.datasource.DemandInfoDataSource;
import com.mellerex.home.okhttp.OkHttpUtil;
import com.mellerex.home.util.AlertUtil;
import com.mellerex.home.util.CommonUtil;
import com.mellerex.home.util.DateUtils;
import com.mellerex.home.util.DensityUtil;
import com.mellerex.home.util.ImageLoadUtil;
import com.mellerex.home.util.JsonUtils;
import com.mellerex.home.util.ViewUtil;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.shizhefei.mvc.IDataAdapter;
import com.shizhefei.mvc.MVCHelper;
import com.shizhefei.mvc.MVCNormalHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.next.tagview.TagCloudView;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

public class DemandInfoActivity extends BaseActivity {
    DemandInfoAdapter mAdapter;
    private ListView mListView;
    /**
     * Created in initView and refreshed in each onResume. Released in onDestroy.
     */
    MVCHelper<HomeJobList> mvcHelper;
    /**
     * The scroll view root. The helper is built on it, and the adapter looks up the header and
     * list views inside it.
     */
    View contentLayout;


    @Override
    protected void initView() {
        setContentView(R.layout.activity_demand_info);
        ViewUtil.setBackBtn(this);
        ViewUtil.setHead(this, "需求详情");

        contentLayout = findViewById(R.id.sv_scrollView);

        mvcHelper = new MVCNormalHelper<>(contentLayout);
        // If the caller passed no "id" extra, the data source receives 0.
        mvcHelper.setDataSource(new DemandInfoDataSource(getIntent().getLongExtra("id",0)));
        mvcHelper.setAdapter(new MyAdapter());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshing here rather than once in initView means the record reloads each time the
        // screen becomes visible again. This includes coming back from the comment screens or from
        // login, so the comment count and star state are re-read.
        mvcHelper.refresh();
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initListener() {
    }


    @Override
    public void onClick(View view) {
        ViewUtil.colseSoftInput(this);

        switch (view.getId()) {

        }
    }

    /**
     * The bottom bar starts hidden and is shown here. Its listeners capture the bean passed in, so
     * each refresh rebinds them to the newest record.
     */
    private void initComment(HomeJobList bean) {
        View view = findViewById(R.id.ll_comment);
        view.setVisibility(View.VISIBLE);

        View layoutLayout = view.findViewById(R.id.ll_comment_layout);
        View msgLayout = view.findViewById(R.id.ll_comment_msg);
        ImageView collectImage = view.findViewById(R.id.iv_collection);
        TextView tvMsg = view.findViewById(R.id.tv_msg);

        // The badge appears only for a positive count. For example, 3 shows "3", while 0 or a
        // negative value hides it.
        int num = bean.getCommentNum();
        if (num > 0) {
            tvMsg.setText(num + "");
            tvMsg.setVisibility(View.VISIBLE);
        } else {
            tvMsg.setVisibility(View.GONE);
        }

        // The top-level comment screen gets the record id, a parentId of 0L and an empty name.
        layoutLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ctx, CommentActivity.class);
                intent.putExtra("id", bean.getId());
                intent.putExtra("parentId", 0L);
                intent.putExtra("name", "");
                startActivity(intent);
            }
        });

        msgLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ctx, CommentListActivity.class);
                intent.putExtra("id", bean.getId());
                startActivity(intent);
            }
        });

        // The initial star comes from the server flag. Later changes happen only in collect after
        // a successful request.
        if (bean.isCollectBl()) {
            collectImage.setImageResource(R.mipmap.ic_pl_star);
        } else {
            collectImage.setImageResource(R.mipmap.ic_pl_unstar);
        }

        collectImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                collect(bean);
            }
        });
    }


    /**
     * Fills the header views found under the given root from the bean. The adapter passes
     * contentLayout as the root.
     */
    private void initRecruit(final HomeJobList bean, View view) {
        ImageView ivHead = (ImageView) view.findViewById(R.id.iv_head);
        ImageView ivShare = (ImageView) view.findViewById(R.id.iv_share);
        TextView tvName = (TextView) view.findViewById(R.id.tv_name);
        TextView tvAge = (TextView) view.findViewById(R.id.tv_age);
        TagCloudView tagCloudView = view.findViewById(R.id.tag_cloud_view);
        TextView tvContent = (TextView) view.findViewById(R.id.tv_content);
        NoScrollGridView gridView = (NoScrollGridView) view.findViewById(R.id.grid_view);
        TextView tvAddress = (TextView) view.findViewById(R.id.tv_address);
        TextView tvTime = (TextView) view.findViewById(R.id.tv_time);
        TextView tvNumber = (TextView) view.findViewById(R.id.tv_number);
        ImageView ivComment = (ImageView) view.findViewById(R.id.iv_comment);
        TextView tvComment = (TextView) view.findViewById(R.id.tv_reply);

        //设置图片
        ImageLoadUtil.displayImage(bean.getHeads(), ivHead);

        //点击分享
        ivShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertUtil.toast(ctx, "分享中。。");
            }
        });

        tvName.setText(bean.getMemberName());
        tvAge.setText(bean.getAge());
        //age设置icon
        if (bean.getGender() == 0) {
            Drawable settingIcon = ctx.getResources().getDrawable(R.mipmap.ic_sex_woman);
            settingIcon.setBounds(0, 0, settingIcon.getMinimumWidth(), settingIcon.getMinimumHeight());
            tvAge.setCompoundDrawables(settingIcon, null, null, null);
        } else if (bean.getGender() == 1) {
            Drawable settingIcon = ctx.getResources().getDrawable(R.mipmap.ic_sex_man);
            settingIcon.setBounds(0, 0, settingIcon.getMinimumWidth(), settingIcon.getMinimumHeight());
            tvAge.setCompoundDrawables(settingIcon, null, null, null);
        } else {
            tvAge.setCompoundDrawables(null, null, null, null);
        }

        tvContent.setText(bean.getInfo());
        tvAddress.setText(bean.getAddress());
        // createTime goes through DateUtils.convertTimeToFormat before display.
        tvTime.setText(DateUtils.convertTimeToFormat(bean.getCreateTime()));
        // The read count is followed by the label, so 12 becomes "12阅读".
        tvNumber.setText(bean.getReadNum() + "阅读");
        //聊天
        ivComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertUtil.toast(ctx, "聊天。。");
            }
        });
        tvComment.setText(bean.getNum()+"");
        tvComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertUtil.toast(ctx, "评论。。");
            }
        });

        // Four tags in a fixed order: a placeholder, the item category, the category, and the pay
        // mode. setTagData later replaces the placeholder's text based on the record type.
        List<String> mTags = new ArrayList<>();
        mTags.add("招工");
        mTags.add(bean.getCategoryItemName());
        mTags.add(bean.getCategoryName());
        // Any mode value other than "面议" gets the unit text from CommonUtil.getModelText(modeId)
        // appended. "面议" is shown alone.
        if (!"面议".equals(bean.getModeValue())) {
            mTags.add(bean.getModeValue() + CommonUtil.getModelText(bean.getModeId()));
        } else {
            mTags.add(bean.getModeValue());
        }
        tagCloudView.setTags(mTags); //设置数据
        // This must come after setTags, because setTagData styles the child views that setTags
        // created.
        setTagData(tagCloudView, bean.getType());

        //设置相册
        if (!"".equals(bean.getImages())) {
            String pics = bean.getImages().substring(1, bean.getImages().length() - 1);
            List<String> tPics = Arrays.asList(pics.split(","));
            if (tPics != null && tPics.size() > 0) {
                DemandHomeGridListAdapter mAdapter = new DemandHomeGridListAdapter(ctx, tPics);
                gridView.setAdapter(mAdapter);
            }
            gridView.setVisibility(View.VISIBLE);
        } else {
            gridView.setVisibility(View.GONE);
        }

        //地址点击事件
        tvAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertUtil.toast(ctx, "进入地图页面");
            }
        });

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ctx.startActivity(new Intent(ctx, DemandInfoActivity.class).putExtra("id", (long) bean.getId()));
            }
        });
    }

    /**
     * Walks every child of the tag view and casts each one to a TextView. Child 0 gets white text
     * on a solid background and the text "招工" when type is 0, otherwise "找工". Every other child
     * gets gray text and a border chosen by the same type. Each tag is padded 5dp horizontally and
     * 2dp vertically.
     */
    public void setTagData(ViewGroup tagCloudView, int type) {
        int childCount = tagCloudView.getChildCount();
        for (int i = 0; i < childCount; i++) {
            TextView view = (TextView) tagCloudView.getChildAt(i);

            // dp values are converted to pixels with the current context's density.
            int leftPadding = DensityUtil.dip2px(ctx, 5);
            int topPadding = DensityUtil.dip2px(ctx, 2);

            int textColor = 0;
            int tagBackgroud = 0;
            if (i == 0) {
                textColor = ctx.getResources().getColor(R.color.white);
                if (type == 0) {
                    view.setText("招工");
                    tagBackgroud = R.drawable.border_tag_0_style1;
                } else {
                    view.setText("找工");
                    tagBackgroud = R.drawable.border_tag_1_style1;
                }
            } else {
                textColor = ctx.getResources().getColor(R.color.text_main_gray);
                tagBackgroud = type == 0 ? R.drawable.border_tag_0_style : R.drawable.border_tag_1_style;
            }

            view.setTextColor(textColor);
            view.setBackgroundResource(tagBackgroud);
            view.setPadding(leftPadding, topPadding, leftPadding, topPadding);
        }
    }

    /**
     * 收藏,取消收藏
     *
     * @param bean
     */
    public void collect(final HomeJobList bean) {
        ViewUtil.colseSoftInput(this);

        // With no stored user, the login screen opens and no request is sent.
        UserInfo u = CommonUtil.getUserInfo();
        if (u == null) {
            startActivity(new Intent(this, LoginActivity.class));
            return;
        }

        // Both endpoints receive the same body: categoryId 0, type 4, the record id as collectId,
        // and the user's id.
        Map<String, Object> _params = new HashMap<>();
        _params.put("categoryId", 0);
        _params.put("collectId", bean.getId()); //信息id
        _params.put("memberId", u.getId());
        _params.put("type", 4);

        String url = "";
        // The current flag picks the action. A collected record sends a cancel, and an uncollected
        // one sends a collect.
        if (bean.isCollectBl()) { //已收藏,取消收藏
            url = "http://api.app.example/front/member/collectCancel";
        } else {
            url = "http://api.app.example/front/member/collect";
        }

        JSONObject params = CommonUtil.getJSONObject(_params);
        OkHttpUtil.post(url)
                .tag(this)
                .cacheMode(CacheMode.DEFAULT)
                .upJson(params)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        BaseData baseData = JsonUtils.getData(s);
                        if (baseData.isOk(ctx)) {

                            // The flag is flipped only after the server reports success, so the
                            // bean mirrors the last confirmed state. The star is looked up again
                            // through the activity to redraw it.
                            bean.setCollectBl(!bean.isCollectBl());
                            ImageView collectImage = (ImageView) findViewById(R.id.iv_collection);
                            if (bean.isCollectBl()) {
                                collectImage.setImageResource(R.mipmap.ic_pl_star);
                            } else {
                                collectImage.setImageResource(R.mipmap.ic_pl_unstar);
                            }

                        } else {
                            // A rejected request shows the server message and leaves the flag and
                            // star unchanged.
                            AlertUtil.toast(ctx, baseData.getMsg());
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        // A transport error also leaves the flag untouched and toasts the
                        // exception message.
                        AlertUtil.toast(ctx, e.getMessage());
                    }
                });
    }

    //MVCAdapter
    class MyAdapter implements IDataAdapter<HomeJobList> {
        /**
         * Holds the last record delivered by the helper. getData returns it, and isEmpty reports
         * true only while it is null.
         */
        private HomeJobList result;

        @Override
        public void notifyDataChanged(HomeJobList result, boolean isRefresh) {
            this.result = result;

            // The keyboard is closed before the views are rebuilt.
            ViewUtil.colseSoftInput(DemandInfoActivity.this, contentLayout);

            //初始化头部信息
            initRecruit(result, contentLayout);
            //底部评论
            initComment(result);

            //初始化评论ListView
            mListView = (ListView) contentLayout.findViewById(R.id.lv_listView);
            // A fresh DemandInfoAdapter is built from the whole record on each delivery instead of
            // updating the old one.
            mAdapter = new DemandInfoAdapter(ctx, result);
            mListView.setAdapter(mAdapter);
        }

        @Override
        public HomeJobList getData() {
            return result;
        }

        @Override
        public boolean isEmpty() {
            if (result == null) {
                return true;
            } else {
                return false;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // mvcHelper is only assigned in initView. The null check covers the case where it was
        // never set.
        if (mvcHelper != null) {
            mvcHelper.destory();
        }
    }
}
