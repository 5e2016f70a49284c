/*
 * Shows the comments on one demand in a RecyclerView and receives its pages through
 * IDataAdapter.notifyDataChanged. Each row binds the author, avatar, like count, text and a
 * relative time, and inflates the comment's replies into a nested layout. The reply button opens
 * CommentActivity with the demand id and the parent comment. dianzan sends a like request and
 * raises the local count when the server accepts it. After every batch of data, the owning
 * activity's showComment is called.
 */
package com.mellerex.home.adapter;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mellerex.home.R;
import com.mellerex.home.activity.demand.CommentActivity;
import com.mellerex.home.activity.demand.CommentListActivity;
import com.mellerex.home.activity.user.LoginActivity;
import com.mellerex.home.bean.BaseData;
import com.mellerex.home.bean.CommentDemand;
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

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class DemandCommentListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements IDataAdapter<List<CommentDemand>> {

    private List<CommentDemand> mList = new ArrayList<>();
    private LayoutInflater inflater;
    CommentListActivity mContext;

    /**
     * Demand id from the constructor, passed to CommentActivity as "id" so a reply is tied to this
     * demand.
     */
    long id = 0;

    public DemandCommentListAdapter(CommentListActivity ac , long id) {
        inflater = LayoutInflater.from(ac);
        mContext = ac;
        this.id = id;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                      int viewType) {
        // The holder is an empty anonymous subclass, so onBindViewHolder looks up the child views
        // again on each bind.
        return new RecyclerView.ViewHolder(inflater.inflate(
                R.layout.item_comment_list, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ImageView ivHead = (ImageView) holder.itemView.findViewById(R.id.iv_head);
        TextView tvName = (TextView) holder.itemView.findViewById(R.id.tv_name);
        final TextView tvZan = (TextView) holder.itemView.findViewById(R.id.tv_zan);
        TextView tvContent = (TextView) holder.itemView.findViewById(R.id.tv_content);
        TextView tvTime = (TextView) holder.itemView.findViewById(R.id.tv_time);
        TextView tvReply = (TextView) holder.itemView.findViewById(R.id.tv_reply);
        ViewGroup llReply = (ViewGroup) holder.itemView.findViewById(R.id.ll_reply);
        final CommentDemand data = mList.get(position);
        ImageLoadUtil.displayImage(data.getMemberHead(),ivHead);
        tvName.setText(data.getMemberName());
        tvZan.setText(data.getLikes()+"");
        tvContent.setText(data.getContent());
        tvTime.setText(DateUtils.convertTimeToFormat(data.getCreateTime()));
        // Recycled rows still hold the previous comment's reply views; clearing them first stops
        // replies from piling up.
        llReply.removeAllViews();
        initLayout(llReply, data.getReplys());
        // The reply box is hidden when initLayout added nothing, that is, when the comment has no
        // replies.
        if(llReply.getChildCount() == 0){
            llReply.setVisibility(View.GONE);
        }else{
            llReply.setVisibility(View.VISIBLE);
        }
        tvReply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, CommentActivity.class);
                intent.putExtra("id",id);
                intent.putExtra("parentId",data.getId());
                intent.putExtra("name",data.getMemberName());
                mContext.startActivity(intent);
            }
        });
        // The like count is hidden right after its text is set, so its click listener fires only
        // if the view is made visible elsewhere.
        tvZan.setVisibility(View.GONE);
        tvZan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dianzan(data);
            }
        });
    }

    /**
     * Adds one item_comment_reply row per reply, showing name and content; a null or empty list
     * adds nothing, and replies of replies are not shown.
     */
    public void initLayout(ViewGroup linearLayout,List<CommentDemand> list ){
        if(list != null && list.size() > 0){
            for(CommentDemand demand : list){
                View view = LayoutInflater.from(mContext).inflate(
                        R.layout.item_comment_reply, null);
                TextView tvName = (TextView) view.findViewById(R.id.tv_name);
                TextView tvContent = (TextView) view.findViewById(R.id.tv_content);
                tvName.setText(demand.getMemberName());
                tvContent.setText(demand.getContent());
                linearLayout.addView(view);
            }
        }
    }

//评论点赞功能
public void dianzan(final CommentDemand data) {
    // Without user info the login screen opens and no request is sent.
    if(CommonUtil.getUserInfo() == null){
        mContext.startActivity(new Intent(mContext, LoginActivity.class));
        return;
    }
    // The comment id goes into the URL path; tagging the request with this adapter groups it under
    // that tag in OkGo.
    GetRequest request = OkHttpUtil.get(String.format("http://api.home-service.example/front/circle/%s/likes", data.getId())).tag(this)
            .cacheMode(CacheMode.DEFAULT);
    request.execute(new StringCallback() {
        @Override
        public void onSuccess(String s, Call call, Response response) {
            BaseData baseData = JsonUtils.getData(s);
            if (! baseData.isOk(mContext)){
                AlertUtil.toast(mContext, baseData.getMsg());
                return;
            }
            // The count rises by one on the local object only after the server reports success,
            // and nothing is fetched again.
            data.setLikes(data.getLikes()+1);
            notifyDataSetChanged();
        }

        @Override
        public void onError(Call call, Response response, Exception e) {
            super.onError(call, response, e);
            // A failed request shows the exception message as a toast.
            AlertUtil.toast(mContext, e.getMessage());
        }
    });
}

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public void notifyDataChanged(List<CommentDemand> data, boolean isRefresh) {
        // A refresh replaces the list; otherwise the new page is appended after the rows already
        // there.
        if (isRefresh) {
            mList.clear();
        }
        mList.addAll(data);
        notifyDataSetChanged();
        mContext.showComment();
    }

    @Override
    public List<CommentDemand> getData() {
        // Returns the live backing list rather than a copy.
        return mList;
    }

    @Override
    public boolean isEmpty() {
        return mList.isEmpty();
    }

}
