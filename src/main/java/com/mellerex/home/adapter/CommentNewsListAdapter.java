/*
 * Lists the comments on a news item. Each comment's replies are drawn inline, with a like action
 * and a reply action. The news id and category id come from the constructor. Reply passes them
 * with the comment's id and author name to CommentNewsActivity. dianzan sends a like request and,
 * on success, raises that comment's like count by one in memory. After each page loads,
 * notifyDataChanged also calls the host activity's showComment.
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
import com.mellerex.home.activity.home.CommentNewsActivity;
import com.mellerex.home.activity.home.CommentNewsListActivity;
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
import com.shizhefei.mvc.IDataAdapter;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class CommentNewsListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements IDataAdapter<List<CommentDemand>> {

    private List<CommentDemand> mList = new ArrayList<>();
    private LayoutInflater inflater;
    /**
     * Host activity; it is used to start screens and is told through showComment after every load.
     */
    CommentNewsListActivity mContext;
    /**
     * News item id, passed unchanged to the reply screen.
     */
    long id;
    /**
     * Category id, passed unchanged to the reply screen.
     */
    long categoryId;

    public CommentNewsListAdapter(CommentNewsListActivity context,long id,long categoryId) {
        inflater = LayoutInflater.from(context);
        mContext = context;
        this.id=id;
        this.categoryId=categoryId;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return new RecyclerView.ViewHolder(inflater.inflate(R.layout.item_comment_list, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        ImageView iv_head = (ImageView) holder.itemView.findViewById(R.id.iv_head);
        TextView tv_name = (TextView) holder.itemView.findViewById(R.id.tv_name);
        TextView tv_zan = (TextView) holder.itemView.findViewById(R.id.tv_zan);
        TextView tv_content = (TextView) holder.itemView.findViewById(R.id.tv_content);
        TextView tv_time = (TextView) holder.itemView.findViewById(R.id.tv_time);
        TextView tv_reply = (TextView) holder.itemView.findViewById(R.id.tv_reply);
        ViewGroup ll_reply = (ViewGroup) holder.itemView.findViewById(R.id.ll_reply);

        final CommentDemand data = mList.get(position);

        ImageLoadUtil.displayImage(data.getMemberHead(), iv_head);
        tv_name.setText(data.getMemberName());
        tv_zan.setText(data.getLikes()+"");
        tv_content.setText(data.getContent());
        tv_time.setText(DateUtils.convertTimeToFormat(data.getCreateTime()));

        // Rows are recycled, so old reply views are removed before the current ones are added;
        // otherwise replies would pile up.
        ll_reply.removeAllViews();
        initLayout(ll_reply,data.getReplys());

        // The reply box is hidden when the comment has no replies, so no empty frame is left.
        if(ll_reply.getChildCount()==0){
            ll_reply.setVisibility(View.GONE);
        }else{
            ll_reply.setVisibility(View.VISIBLE);
        }

        tv_reply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(mContext, CommentNewsActivity.class);
                intent.putExtra("id", id);
                // The comment's id becomes the parentId, which ties the new reply to this comment.
                intent.putExtra("parentId", data.getId());
                intent.putExtra("categoryId", categoryId);
                intent.putExtra("name", data.getMemberName());
                mContext.startActivity(intent);

            }
        });

        tv_zan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap sends a new like request.
                dianzan(data);

            }
        });

    }

    /**
     * Inflates one two-field view per reply and appends it to layout. A null or empty list adds
     * nothing, and the caller reads that from the child count.
     */
    public void initLayout(ViewGroup layout, List<CommentDemand> items) {


        if(items!=null && items.size()>0){
            for(CommentDemand itemData : items){
                View itemView       = LayoutInflater.from(mContext).inflate(R.layout.item_comment_reply, null);
                TextView tv_name    = (TextView) itemView.findViewById(R.id.tv_name);
                TextView tv_content = (TextView) itemView.findViewById(R.id.tv_content);

                tv_name.setText(itemData.getMemberName());
                tv_content.setText(itemData.getContent());

                layout.addView(itemView);
            }
        }

    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public void notifyDataChanged(List<CommentDemand> datas, boolean isRefresh) {
        // A refresh drops old rows before adding; otherwise the page is appended.
        if (isRefresh) {
            mList.clear();
        }
        mList.addAll(datas);
        notifyDataSetChanged();
        // Runs after every page, including an empty one, once the rows are rebound.
        mContext.showComment();

    }

    @Override
    public List<CommentDemand> getData() {
        return mList;
    }

    @Override
    public boolean isEmpty() {
        return mList.isEmpty();
    }


    //点赞
    public void dianzan(final CommentDemand data) {

        // With no stored user, login opens and no request is sent.
        if (CommonUtil.getUserInfo() == null) {
            mContext.startActivity(new Intent(mContext, LoginActivity.class));
            return;
        }

        // The comment id is formatted into the request path; the call is a GET with no body.
        OkHttpUtil.get(String.format("http://api.jobsite.example/front/news/comments/%s/likes", data.getId()))
                .tag(this)
                .cacheMode(CacheMode.DEFAULT)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String json, Call call, Response response) {

                        // The response is named data3 so it does not hide the comment parameter
                        // data used below.
                        BaseData data3 = JsonUtils.getData(json);

                        if (data3.isOk(mContext)) {
                            // The count is raised locally instead of reloading, so 5 likes become
                            // 6. The whole list is then rebound to show it.
                            data.setLikes(data.getLikes()+1);
                            notifyDataSetChanged();

                        } else {
                            AlertUtil.toast(mContext, data3.getMsg());
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        // A failure toasts the error and leaves the like count as it was.
                        AlertUtil.toast(mContext, e.getMessage());
                    }
                });
    }
}
