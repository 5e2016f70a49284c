/*
 * Shows the comments of one job post in a ListView, with each comment's replies nested under it,
 * and lets the user like a comment or reply to it. The constructor copies the post's comment list
 * and keeps the post id, which the reply screen needs. getView binds a recycled or new row through
 * the ViewHolder stored in the view's tag, rebuilds the reply block and wires the reply and like
 * taps. dianzan sends the like and raises the local count on success.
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
import com.mellerex.home.bean.HomeJobList;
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

public class DemandInfoAdapter extends BaseAdapter {
    private Context mContext;
    private List<CommentDemand> mList = new ArrayList<>();
    /**
     * Id of the post the comments belong to, sent as the id extra to CommentActivity.
     */
    long id;

    public DemandInfoAdapter(Context context, HomeJobList bean) {
        this.mContext = context;
        id = bean.getId();
        // A null or empty comment list leaves the adapter empty rather than failing.
        if (bean.getCommentList() != null && bean.getCommentList().size() > 0) {
            mList.addAll(bean.getCommentList());
        }
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the item id, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // Rows are inflated only when no recycled view is given. The holder saved in the tag
        // spares repeated view lookups.
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_comment_list, null);
            viewHolder = new ViewHolder();
            viewHolder.initView(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        final CommentDemand data = mList.get(position);
        ImageLoadUtil.displayImage(data.getMemberHead(), viewHolder.iv_head);
        viewHolder.tv_name.setText(data.getMemberName());
        viewHolder.tv_zan.setText(data.getLikes() + "");
        viewHolder.tv_content.setText(data.getContent());
        viewHolder.tv_time.setText(DateUtils.convertTimeToFormat(data.getCreateTime()));

        // A recycled row still holds the previous comment's reply views, so they are removed
        // before this comment's replies are added. The block is hidden when nothing was added.
        viewHolder.ll_reply.removeAllViews();
        initLayout(viewHolder.ll_reply, data.getReplys());

        if (viewHolder.ll_reply.getChildCount() == 0) {
            viewHolder.ll_reply.setVisibility(View.GONE);
        } else {
            viewHolder.ll_reply.setVisibility(View.VISIBLE);
        }
        // Opens the reply screen with the post id, this comment's id as the parent and its
        // author's name.
        viewHolder.tv_reply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, CommentActivity.class);
                intent.putExtra("id", id);
                intent.putExtra("parentId", data.getId());
                intent.putExtra("name", data.getMemberName());
                mContext.startActivity(intent);
            }
        });
        viewHolder.tv_zan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dianzan(data);
            }
        });
        return view;
    }

    /**
     * Inflates one reply row per entry, showing author and text, and appends it to the given
     * group. A null or empty list adds nothing.
     */
    public void initLayout(ViewGroup ll_reply, List<CommentDemand> replys) {
        if (replys != null && replys.size() > 0) {
            for (CommentDemand bean : replys) {
                View view = LayoutInflater.from(mContext).inflate(R.layout.item_comment_reply, null);
                TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
                TextView tv_content = (TextView) view.findViewById(R.id.tv_content);
                tv_name.setText(bean.getMemberName());
                tv_content.setText(bean.getContent());
                ll_reply.addView(view);
            }
        }
    }

    /**
     * Returns the live list, so changes made through it show on the next redraw.
     */
    public List<CommentDemand> getmList() {
        return mList;
    }

    /**
     * Swaps in the caller's list without redrawing, so the caller must call notifyDataSetChanged
     * afterwards.
     */
    public void setmList(List<CommentDemand> mList) {
        this.mList = mList;
    }

    class ViewHolder {
        public ImageView iv_head;
        public TextView tv_reply, tv_content, tv_time, tv_name, tv_zan;
        public ViewGroup ll_reply;

        private void initView(View view) {
            iv_head = (ImageView) view.findViewById(R.id.iv_head);
            tv_name = (TextView) view.findViewById(R.id.tv_name);
            tv_zan = (TextView) view.findViewById(R.id.tv_zan);
            tv_content = (TextView) view.findViewById(R.id.tv_content);
            tv_time = (TextView) view.findViewById(R.id.tv_time);
            tv_reply = (TextView) view.findViewById(R.id.tv_reply);
            ll_reply = (ViewGroup) view.findViewById(R.id.ll_reply);
        }
    }

    /**
     * 点赞
     *
     * @param data
     */
    public void dianzan(final CommentDemand data) {
        // With no logged-in user, the login screen opens and no request is sent.
        if (CommonUtil.getUserInfo() == null) {
            mContext.startActivity(new Intent(mContext, LoginActivity.class));
            return;
        }
        // The comment id goes into the likes endpoint path, and the request is sent as a GET.
        String url = String.format("http://api.jobboard.example/front/job/comments/%s/likes", data.getId());
        OkHttpUtil.get(url)
                .tag(this)
                .cacheMode(CacheMode.DEFAULT)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        BaseData baseData = JsonUtils.getData(s);
                        // When isOk rejects the response, its message is shown and the count stays
                        // unchanged.
                        if (!baseData.isOk(mContext)) {
                            AlertUtil.toast(mContext, baseData.getMsg());
                            return;
                        }
                        // The count is raised locally by one rather than read back, and the redraw
                        // shows it on the like button.
                        data.setLikes(data.getLikes() + 1);
                        notifyDataSetChanged();
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        AlertUtil.toast(mContext, e.getMessage());
                    }
                });
    }

}
