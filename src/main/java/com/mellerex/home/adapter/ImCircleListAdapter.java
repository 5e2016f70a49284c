/*
 * Shows a feed of circle posts that MVCHelper fills page by page through notifyDataChanged, which
 * either replaces or appends to mList. Each bind looks up the row's views and fills the avatar,
 * name, text, relative time, like count and an optional image grid. It also wires the clicks: the
 * row opens the post detail, the avatar and name open the author's chat profile, and the like
 * count calls dianzan. A successful like updates the bound ImCircle in place and rebinds every
 * row, so the like icon and count follow the shared model objects rather than any view state.
 */
package com.mellerex.home.adapter;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mellerex.home.R;
import com.mellerex.home.activity.demand.ImCircleInfoActivity;
import com.mellerex.home.activity.user.LoginActivity;
import com.mellerex.home.activity.user.UserInfoChatActivity;
import com.mellerex.home.base.BaseActivity;
import com.mellerex.home.bean.BaseData;
import com.mellerex.home.bean.ImCircle;
import com.mellerex.home.custom.NoScrollGridView;
import com.mellerex.home.okhttp.OkHttpUtil;
import com.mellerex.home.util.AlertUtil;
import com.mellerex.home.util.CommonUtil;
import com.mellerex.home.util.DateUtils;
import com.mellerex.home.util.ImageLoadUtil;
import com.mellerex.home.util.JsonUtils;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.GetRequest;
import com.shizhefei.mvc.IDataAdapter;
import com.shizhefei.mvc.MVCHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * adapter
 */

public class ImCircleListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements IDataAdapter<List<ImCircle>> {
    /**
     * Backing rows, appended to or replaced by notifyDataChanged; getData hands out this same
     * list.
     */
    private List<ImCircle> mList = new ArrayList<>();
    private LayoutInflater inflater;
    BaseActivity mContext;
    MVCHelper<List<ImCircle>> mvcHelper;

    public ImCircleListAdapter(BaseActivity context, MVCHelper<List<ImCircle>> _mvcHelper) {
        inflater = LayoutInflater.from(context);
        mContext = context;
        this.mvcHelper = _mvcHelper;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_imcircle_list, parent, false);
        // A bare anonymous holder is enough because initRecruit looks up every child view again on
        // each bind.
        RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(view) {
        };
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ImCircle data = mList.get(position);
        initRecruit(data, holder.itemView);
    }

    /**
     * Every branch below sets both content and visibility, so a recycled row never keeps another
     * post's grid or like icon.
     */
    private void initRecruit(final ImCircle bean, View view) {
        ImageView iv_head = (ImageView) view.findViewById(R.id.iv_head);
        TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
        TextView tv_content = (TextView) view.findViewById(R.id.tv_content);
        NoScrollGridView grid_view = (NoScrollGridView) view.findViewById(R.id.grid_view);
        TextView tv_time = (TextView) view.findViewById(R.id.tv_time);
        TextView tv_dianzan = (TextView) view.findViewById(R.id.tv_dianzan);

        ImageLoadUtil.displayImage(bean.getMemberHead(), iv_head);
        tv_name.setText(bean.getMemberName());
        tv_content.setText(bean.getContent());

        tv_time.setText(DateUtils.convertTimeToFormat(bean.getCreateTime()));

        tv_dianzan.setText("" + bean.getLikes());

        // Images arrives as one bracketed, comma-separated string rather than JSON; a null or
        // empty value hides the grid.
        if (bean.getImages() != null && !"".equals(bean.getImages())) {
            String images = bean.getImages();
            // 去掉首尾的括号后按逗号切割
            List<String> imgList = Arrays.asList(images.substring(1, bean.getImages().length() - 1).split(","));
            if (imgList != null && imgList.size() > 0) {
                DemandHomeGridListAdapter demandHomeGridListAdapter = new DemandHomeGridListAdapter(mContext, imgList);
                grid_view.setAdapter(demandHomeGridListAdapter);
            }

            grid_view.setVisibility(View.VISIBLE);
        } else {
            grid_view.setVisibility(View.GONE);
        }


        // Listeners are reassigned on every bind so they capture the current bean, not one from an
        // earlier use of the recycled view.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ImCircleInfoActivity.class);
                intent.putExtra("id", bean.getId());
                mContext.startActivity(intent);
            }
        });

        tv_dianzan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dianzan(bean);
            }
        });

        // setCompoundDrawables draws nothing useful without bounds, so each icon is first sized to
        // its minimum width and height, then placed left of the count.
        if (bean.isLike()){
            Drawable nav_up = mContext.getResources().getDrawable(R.mipmap.ic_dianzan_s);
            nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
            tv_dianzan.setCompoundDrawables(nav_up, null, null, null);
        }else {
            Drawable nav_up = mContext.getResources().getDrawable(R.mipmap.ic_dianzan);
            nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
            tv_dianzan.setCompoundDrawables(nav_up, null, null, null);
        }

        iv_head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, UserInfoChatActivity.class);
                // The profile screen is keyed by the member code, while the detail screen above is
                // keyed by the post id.
                intent.putExtra("id", bean.getMemberCode());
                mContext.startActivity(intent);
            }
        });

        tv_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, UserInfoChatActivity.class);
                intent.putExtra("id", bean.getMemberCode());
                mContext.startActivity(intent);
            }
        });
    }

    /**
     * 点赞
     */
    public void dianzan(final ImCircle data) {
        // Without a logged-in user the login screen is opened instead and no request is sent.
        if (CommonUtil.getUserInfo() == null) {
            mContext.startActivity(new Intent(mContext, LoginActivity.class));
            return;
        }

        String url = String.format("http://api.app.example/front/circle/%s/likes", data.getId());
        // The request is tagged with this adapter so OkGo can group it by tag.
        GetRequest getRequest = OkHttpUtil.get(url)
                .tag(this)
                .cacheMode(CacheMode.DEFAULT);

        getRequest.execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {

                BaseData baseData = JsonUtils.getData(s);

                // When the server refuses, only its message is shown; the local count and like
                // flag stay unchanged.
                if (!baseData.isOk(mContext)) {
                    AlertUtil.toast(mContext, baseData.getMsg());
                    return;
                }

                // The count is raised locally by one, for example 4 becomes 5, instead of being
                // re-read from the server; notifyDataSetChanged then rebinds every row, so this
                // row shows the new number and the filled icon.
                data.setLikes(data.getLikes() + 1);
                data.setLike(true);

                notifyDataSetChanged();
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);

                // A network failure shows the exception message and also leaves the model
                // untouched.
                AlertUtil.toast(mContext, e.getMessage());
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public void notifyDataChanged(List<ImCircle> datas, boolean isRefresh) {
        // A refresh clears first, so a new first page replaces the list; otherwise the page is
        // appended, as for load-more.
        if (isRefresh) {
            mList.clear();
        }
        mList.addAll(datas);
        notifyDataSetChanged();
    }

    @Override
    public List<ImCircle> getData() {
        return mList;
    }

    @Override
    public boolean isEmpty() {
        return mList.isEmpty();
    }


}
