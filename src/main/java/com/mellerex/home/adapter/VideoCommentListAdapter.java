/*
 * Shows a video's comments in a ListView. Each row has the author's avatar, name, like count, text
 * and time, plus a nested block of that comment's replies. getView binds a CommentDemand to a
 * cached ViewHolder and fills the reply container through initLayout. It also wires two actions:
 * the reply link opens CommentNewsActivity aimed at that comment, and the like count calls
 * dianzan. dianzan sends a GET request for a logged-in user and, on an ok reply, raises the
 * comment's like count in memory and redraws the list.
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
import com.mellerex.home.activity.home.CommentNewsActivity;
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

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class VideoCommentListAdapter extends BaseAdapter {
    /**
     * Backing list; the constructor and setmList replace it with the caller's list reference, so
     * the adapter reads the caller's own list object.
     */
    private List<CommentDemand> mList = new ArrayList<>();
    /**
     * Video id, the same for every row, sent as "id" in each reply intent.
     */
    long id;
    long categoryId;
    private Context mContext;

    public VideoCommentListAdapter(Context c, long id, List<CommentDemand> list) {
        this.mContext = c;
        this.id = id;
        this.categoryId = categoryId;
        this.mList = list;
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
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Child views are inflated and looked up only for a new row; a recycled row reuses the
        // ViewHolder stored in its tag.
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
        holder.tv_zan.setText("" + data.getLikes());
        holder.tv_content.setText(data.getContent());
        holder.tv_time.setText(DateUtils.convertTimeToFormat(data.getCreateTime()));

        // A recycled row still holds the reply views of the comment it showed before, so they are
        // cleared before this comment's replies are added; without this, replies would pile up
        // across rows.
        holder.ll_reply.removeAllViews();
        initLayout(holder.ll_reply, data.getReplys());
        // The reply block is hidden when initLayout added nothing, that is when the comment's
        // reply list is null or empty.
        if (holder.ll_reply.getChildCount() == 0) {
            holder.ll_reply.setVisibility(View.GONE);
        } else {
            holder.ll_reply.setVisibility(View.VISIBLE);
        }

        // Listeners are set on every bind so a recycled row acts on the comment it now shows,
        // captured as the final data.
        holder.tv_reply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, CommentNewsActivity.class);
                intent.putExtra("id", id);
                intent.putExtra("categoryId", categoryId);
                // parentId is the clicked comment's id and name is its author, so the new screen
                // posts a reply under this comment.
                intent.putExtra("parentId", data.getId());
                intent.putExtra("name", data.getMemberName());
                mContext.startActivity(intent);
            }
        });

        holder.tv_zan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dianzan(data);
            }
        });
        return convertView;
    }

    /**
     * Inflates one reply row per reply, sets its name and content, and appends it to parent in
     * list order; a null or empty list adds nothing. getView clears parent before calling this.
     */
    public void initLayout(ViewGroup parent, List<CommentDemand> replys) {
        if (replys != null && replys.size() > 0) {
            for (CommentDemand data : replys) {
                View view = LayoutInflater.from(mContext).inflate(R.layout.item_comment_reply, null);
                TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
                TextView tv_content = (TextView) view.findViewById(R.id.tv_content);
                tv_name.setText(data.getMemberName());
                tv_content.setText(data.getContent());
                parent.addView(view);
            }
        }
    }

    /**
     * Caches the row's child views so findViewById runs once per inflated row.
     */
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
     * Only swaps the reference; the list is not redrawn until notifyDataSetChanged is called.
     */
    public void setmList(List<CommentDemand> mList) {
        this.mList = mList;
    }

    /*点赞*/
    public void dianzan(final CommentDemand commentDemand) {
        // Liking needs a logged-in user: with no user info the login screen opens and no request
        // is sent.
        if (CommonUtil.getUserInfo() == null) {
            Intent intent = new Intent(mContext, LoginActivity.class);
            mContext.startActivity(intent);
            return;
        }
        // The comment id fills the %s of the likes path; for example, id 42 gives
        // .../comments/42/likes.
        GetRequest request = OkHttpUtil.get(String.format("http://api.app.example/front/news/comments/%s/likes", commentDemand.getId()));
        // The request is tagged with this adapter so it can be cancelled by that tag.
        request.tag(this).cacheMode(CacheMode.DEFAULT).execute(new StringCallback() {
            @Override
            public void onSuccess(String data, Call call, Response response) {
                // The body is parsed into BaseData; when isOk fails, the server message is toasted
                // and the count stays as it was.
                BaseData baseData = JsonUtils.getData(data);
                if (!baseData.isOk(mContext)) {
                    AlertUtil.toast(mContext, baseData.getMsg());
                    return;
                }

                // The count is raised by one in memory instead of being reloaded, for example from
                // 7 to 8, and notifyDataSetChanged rebinds the rows so tv_zan shows the new value.
                commentDemand.setLikes(commentDemand.getLikes() + 1);
                notifyDataSetChanged();
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                // On failure the exception message is toasted and the like count is left
                // unchanged.
                super.onError(call, response, e);
                AlertUtil.toast(mContext, e.getMessage());
            }
        });

    }

    public long getCategoryId() {
        return categoryId;
    }

    /**
     * Sets the category id that each row's reply intent sends as "categoryId".
     */
    public void setCategoryId(long categoryId) {
        this.categoryId = categoryId;
    }
}
