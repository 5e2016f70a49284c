/*
 * Shows UserMessage entries with title, content and creation time, filled by an MVC helper through
 * the IDataAdapter methods into mList. Tapping a message opens InfoWebActivity for the record the
 * message refers to, with the page chosen from the message type.
 */
package com.mellerex.home.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mellerex.home.R;
import com.mellerex.home.activity.home.InfoWebActivity;
import com.mellerex.home.bean.UserMessage;
import com.shizhefei.mvc.IDataAdapter;

import java.util.ArrayList;
import java.util.List;

public class UserMessageListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements IDataAdapter<List<UserMessage>> {

    private LayoutInflater inflater;
    Activity mContext;

    public UserMessageListAdapter(Activity context) {
        inflater = LayoutInflater.from(context);
        this.mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(inflater.inflate(R.layout.item_user_message_list, parent, false)) {
        };
        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        TextView tvTitle = (TextView) holder.itemView.findViewById(R.id.tv_title);
        TextView tvContent = (TextView) holder.itemView.findViewById(R.id.tv_content);
        TextView tvTime = (TextView) holder.itemView.findViewById(R.id.tv_time);
        final UserMessage data = mList.get(position);
        tvTitle.setText(data.getTitle());
        tvContent.setText(data.getContent());
        // The creation time is shown exactly as the record holds it, with no date formatting.
        tvTime.setText(data.getCreateTime());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, InfoWebActivity.class);
                // Message types 5, 6 and 7 map to pages 0, 2 and 3. Any other type returns before
                // the activity starts, so the tap does nothing.
                if(data.getType() == 5){
                    intent.putExtra("page", 0);
                }else if(data.getType() == 6){
                    intent.putExtra("page", 2);
                }else if(data.getType() == 7){
                    intent.putExtra("page", 3);
                }else{
                    return;
                }
                // The target is the message's form id, passed as a String extra, not the message's
                // own id.
                intent.putExtra("id", "" + data.getFormId());
                mContext.startActivity(intent);
            }
        });
    }

    private List<UserMessage> mList = new ArrayList<>();

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override  //刷新数据 是否强制刷行
    public void notifyDataChanged(List<UserMessage> data, boolean isRefresh) {
        // On a refresh the old messages are cleared before the new page is appended. Otherwise the
        // page goes after the rows already shown.
        if (isRefresh) {
            mList.clear();
        }
        mList.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public List<UserMessage> getData() {
        return mList;
    }

    @Override
    public boolean isEmpty() {
        return mList.isEmpty();
    }
}
