/*
 * Lists ImCircle posts, each with the author's avatar and name, text, time, like count and an
 * optional image grid, over a list filled by an MVC helper through the IDataAdapter methods.
 * onBindViewHolder passes each row to initRecruit, which fills the views and wires three actions.
 * Tapping the row opens ImCircleInfoActivity, tapping the like count calls dianzan, and a long
 * press confirms and then calls delete. dianzan and delete both need a logged-in user and send a
 * GET request built from the post id. On a successful reply they update mList, either raising the
 * like count or removing the post, and redraw every row.
 */
package com.mellerex.home.adapter;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mellerex.home.R;
import com.mellerex.home.activity.demand.ImCircleInfoActivity;
import com.mellerex.home.activity.user.LoginActivity;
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

public class UserFirendListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements IDataAdapter<List<ImCircle>> {

    private LayoutInflater inflater;
    BaseActivity mContext;
    MVCHelper<List<ImCircle>> mvcHelper;

    public UserFirendListAdapter(BaseActivity context, MVCHelper<List<ImCircle>> mvcHelpers) {
        inflater = LayoutInflater.from(context);
        mContext = context;
        mvcHelper = mvcHelpers;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(inflater.inflate(R.layout.item_imcircle_list, parent, false)) {
        };

        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {

        initRecruit(mList.get(position), holder.itemView);
    }

    /**
     * Binds one post into a row view. Every field, visibility and listener is set again each time
     * because row views are reused for other positions.
     */
    private void initRecruit(final ImCircle bean, final View view) {
        ImageView ivHead = (ImageView) view.findViewById(R.id.iv_head);
        TextView tvName = (TextView) view.findViewById(R.id.tv_name);
        TextView tvContent = (TextView) view.findViewById(R.id.tv_content);
        NoScrollGridView gridView = (NoScrollGridView) view.findViewById(R.id.grid_view);
        TextView tvTime = (TextView) view.findViewById(R.id.tv_time);
        TextView tvDianzan = (TextView) view.findViewById(R.id.tv_dianzan);
        ImageLoadUtil.displayImage(bean.getMemberHead(), ivHead);
        tvName.setText(bean.getMemberName());
        tvContent.setText(bean.getContent());
        tvTime.setText(DateUtils.convertTimeToFormat(bean.getCreateTime()));
        // The like count is turned into text by concatenation so setText does not read it as a
        // resource id.
        tvDianzan.setText(""+bean.getLikes());

        // An empty images string hides the grid. Otherwise the first and last characters are
        // dropped and the rest is split on commas, so "[a.jpg,b.jpg]" gives the two entries a.jpg
        // and b.jpg.
        if (!"".equals(bean.getImages())) {
            List<String> images = Arrays.asList(bean.getImages().substring(1, bean.getImages().length() - 1).split(","));
            if (null != images && images.size() > 0) {
                // A new grid adapter holding this post's image list is created on every bind.
                DemandHomeGridListAdapter adapter = new DemandHomeGridListAdapter(mContext, images);
                gridView.setAdapter(adapter);
            }
            gridView.setVisibility(View.VISIBLE);
        } else {
            gridView.setVisibility(View.GONE);
        }



        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ImCircleInfoActivity.class);
                intent.putExtra("id", bean.getId());
                mContext.startActivity(intent);
            }
        });
        // The like count has its own listener, so tapping it sends a like instead of opening the
        // post.
        tvDianzan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dianzan(bean);
            }
        });
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                AlertUtil.AlertDialog(mContext, "提示", "是否删除 ", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        delete(bean);
                    }
                });
                return true;
            }
        });
    }

    private List<ImCircle> mList = new ArrayList<>();

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override  //刷新数据 是否强制刷行
    public void notifyDataChanged(List<ImCircle> data, boolean isRefresh) {
        if (isRefresh) {
            mList.clear();
        }
        mList.addAll(data);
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

    /**
     * Sends a like for the post, with its id placed in the URL path. A user who is not logged in
     * is sent to LoginActivity and no request is made.
     */
    public void dianzan(final ImCircle data) {
        if (null == CommonUtil.getUserInfo()) {
            mContext.startActivity(new Intent(mContext, LoginActivity.class));
            return;
        }
        GetRequest request = OkHttpUtil.get(String.format("http://api.app.example/front/circle/%s/likes", data.getId())).tag(this)
                .cacheMode(CacheMode.DEFAULT);
        request.execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                BaseData baseData = JsonUtils.getData(s);
                if (baseData.isOk(mContext)) {
                    // On success the count is raised locally by one instead of being reloaded, so
                    // 7 likes become 8, and the redraw shows the new value.
                    data.setLikes(data.getLikes()+1);
                    notifyDataSetChanged();
                } else {
                    AlertUtil.toast(mContext,baseData.getMsg());
                }
            }
            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                AlertUtil.toast(mContext, e.getMessage());
            }
        });
    }


    /**
     * Deletes the post by requesting a per-id path. The login check is the same as in dianzan.
     */
    public void delete(final ImCircle data) {
        if (null == CommonUtil.getUserInfo()) {
            mContext.startActivity(new Intent(mContext, LoginActivity.class));
            return;
        }
        GetRequest request = OkHttpUtil.get(String.format("http://api.app.example/front/circle/%s/del", data.getId())).tag(this)
                .cacheMode(CacheMode.DEFAULT);
        request.execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                BaseData baseData = JsonUtils.getData(s);
                if (baseData.isOk(mContext)) {
                    AlertUtil.toast(mContext,baseData.getMsg());
                    // The instance passed in was taken from mList when the row was bound, so
                    // remove finds it even with identity equality. Redrawing then drops the row.
                    mList.remove(data);
                    notifyDataSetChanged();
                } else {
                    AlertUtil.toast(mContext,baseData.getMsg());
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                // A failed request only toasts the exception message, and the list keeps the post.
                super.onError(call, response, e);
                AlertUtil.toast(mContext, e.getMessage());
            }
        });
    }
}
