/*
 * A ListView adapter for the comments of one circle post. The constructor copies the post's
 * comments and keeps the post id. Each bind fills a row with the author, the text, the time and
 * the nested replies, which are rebuilt as child views every time. The reply button opens
 * CommentActivity targeting that comment. dianzan sends a like request and, on success, raises the
 * local like count and redraws.
 */
package com.mellerex.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mellerex.home.R;
import com.mellerex.home.activity.demand.CommentActivity;
import com.mellerex.home.activity.user.LoginActivity;
import com.mellerex.home.bean.BaseData;
import com.mellerex.home.bean.CommentDemand;
import com.mellerex.home.bean.ImCircleInfo;
import com.mellerex.home.okhttp.OkHttpUtil;
import com.mellerex.home.util.AlertUtil;
import com.mellerex.home.util.CommonUtil;
import com.mellerex.home.util.DateUtils;
import com.mellerex.home.util.ImageLoadUtil;
import com.mellerex.home.util.JsonUtils;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class ImCircleInfoAdapter extends BaseAdapter {
    private Context mContext;
    private List<CommentDemand> mList = new ArrayList<>();
    /**
     * The post id, sent to CommentActivity so that a new reply is attached to this post.
     */
    long id;

    public ImCircleInfoAdapter(Context mContext, ImCircleInfo imCircleInfo) {
        this.mContext = mContext;
        this.id = imCircleInfo.getId();
        // A null or empty comment list leaves mList empty, so the list shows no rows.
        if(imCircleInfo.getComments() != null && imCircleInfo.getComments().size() > 0){
            mList.addAll(imCircleInfo.getComments());
        }
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int i) {
        return mList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Recycled rows reuse the ViewHolder stored in the tag, so views are only looked up when a
        // row is first inflated.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_comment_list, null);
            holder = new ViewHolder();
            holder.initView(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final CommentDemand data = mList.get(position);

        ImageLoadUtil.displayImage(data.getMemberHead(), holder.iv_head);
        holder.tv_name.setText(data.getMemberName());
        holder.tv_zan.setText(data.getLikes()+"");
        holder.tv_content.setText(data.getContent());
        holder.tv_time.setText(DateUtils.convertTimeToFormat(data.getCreateTime()));

        // Old reply views must be removed first, because initLayout only appends and a recycled
        // row would otherwise pile up replies from earlier comments.
        holder.ll_reply.removeAllViews();
        initLayout(holder.ll_reply, data.getReplys());
        // The reply area is hidden when no reply view was added.
        if(holder.ll_reply.getChildCount() == 0){
            holder.ll_reply.setVisibility(View.GONE);
        }else {
            holder.ll_reply.setVisibility(View.VISIBLE);
        }

        holder.tv_reply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {//添加评论
                Intent intent = new Intent(mContext,CommentActivity.class);
                // CommentActivity gets the post id, the parent comment id and the author name of
                // the comment being answered.
                intent.putExtra("id",id);
                intent.putExtra("parentId",data.getId());
                intent.putExtra("name",data.getMemberName());
                mContext.startActivity(intent);
            }
        });
        holder.tv_zan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dianzan(data);
            }
        });
        // The like count and its listener are set, but the view is hidden for every row.
        holder.tv_zan.setVisibility(View.GONE);
        return convertView;
    }

    /**
     * Appends one reply row (author and text) for each reply. A null or empty list adds nothing.
     */
    public void initLayout(ViewGroup layout ,List<CommentDemand> replys){
        if(replys != null && replys.size() > 0){
            for (CommentDemand bean : replys){
                View view = LayoutInflater.from(mContext).inflate(R.layout.item_comment_reply, null);
                TextView tv_name = view.findViewById(R.id.tv_name);
                TextView tv_content = view.findViewById(R.id.tv_content);

                tv_name.setText(bean.getMemberName());
                tv_content.setText(bean.getContent());

                layout.addView(view);
            }
        }
    }

    class ViewHolder {
        public ImageView iv_head;
        public TextView tv_name;
        public TextView tv_zan;
        public TextView tv_content;
        public TextView tv_time;
        public TextView tv_reply;
        public ViewGroup ll_reply;

        private void initView(View convertView) {
            iv_head = convertView.findViewById(R.id.iv_head);
            tv_name = convertView.findViewById(R.id.tv_name);
            tv_zan = convertView.findViewById(R.id.tv_zan);
            tv_content = convertView.findViewById(R.id.tv_content);
            tv_time = convertView.findViewById(R.id.tv_time);
            tv_reply = convertView.findViewById(R.id.tv_reply);
            ll_reply = convertView.findViewById(R.id.ll_reply);
        }
    }

    public List<CommentDemand> getmList() {
        return mList;
    }

    /**
     * Replaces the list reference, so the caller has to call notifyDataSetChanged for the change
     * to show.
     */
    public void setmList(List<CommentDemand> mList) {
        this.mList = mList;
    }

    /**
     * Without a logged-in user this opens LoginActivity and returns without sending the request.
     */
    public void dianzan(final CommentDemand data) {//点赞一条评论
        if (CommonUtil.getUserInfo() == null) {
            mContext.startActivity(new Intent(mContext, LoginActivity.class));
            return;
        }
        // The request path holds the comment id, and it is tagged with this adapter so it can be
        // cancelled by tag.
        OkHttpUtil.get(String.format("http://api.app.example/front/job/comments/%s/likes", data.getId())).tag(this).cacheMode(CacheMode.DEFAULT).execute(new StringCallback() {
            @Override
            public void onSuccess(String s,Call call,Response response) {
                BaseData bean = JsonUtils.getData(s);
                // On success the count is raised by one locally and the list is redrawn, without
                // fetching the comment again. Otherwise the server message is shown as a toast.
                if (bean.isOk(mContext)) {
                    data.setLikes(data.getLikes() + 1);
                    notifyDataSetChanged();
                } else {
                    AlertUtil.toast(mContext, bean.getMsg());
                }
            }

            @Override
            public void onError(Call call,Response response,Exception e) {
                super.onError(call,response,e);
                // Network errors show the exception message as a toast, and the like count is left
                // unchanged.
                AlertUtil.toast(mContext,e.getMessage());
            }
        });
    }


}
