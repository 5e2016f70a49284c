/*
 * Lists a worksite's clock records in a RecyclerView. A record with id 0 acts as a heading row
 * that shows its dtTime text as-is plus an info label. Other records show the day and the sign-in
 * and sign-back times. Tapping a real record opens WorksiteCardRecordInfoActivity with its id and
 * the work name given to the constructor.
 */
package com.mellerex.home.adapter;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mellerex.home.R;
import com.mellerex.home.activity.worksite.WorksiteCardRecordInfoActivity;
import com.mellerex.home.base.BaseActivity;
import com.mellerex.home.bean.WorksiteColock;
import com.mellerex.home.util.DateUtils;
import com.shizhefei.mvc.IDataAdapter;

import java.util.ArrayList;
import java.util.List;

public class WorksiteCardRecordListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements IDataAdapter<List<WorksiteColock>> {
    private List<WorksiteColock> mList = new ArrayList<>();

    private LayoutInflater inflater;
    BaseActivity mContext;
    /**
     * Work name passed to the detail screen on each tap.
     */
    String workName;

    public WorksiteCardRecordListAdapter(BaseActivity mContext, String workName) {
        inflater = LayoutInflater.from(mContext);
        this.mContext = mContext;
        this.workName = workName;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_worksite_card_record_list, parent, false);
        RecyclerView.ViewHolder p = new RecyclerView.ViewHolder(view) {
        };
        return p;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final WorksiteColock bean = mList.get(position);
        TextView tv_day = (TextView) holder.itemView.findViewById(R.id.tv_day);
        TextView tv_sign_in = (TextView) holder.itemView.findViewById(R.id.tv_sign_in);
        TextView tv_sign_back = (TextView) holder.itemView.findViewById(R.id.tv_sign_back);
        TextView tv_info = (TextView) holder.itemView.findViewById(R.id.tv_info);

        // Time cells are cleared first because each is set only when its time is present, and a
        // recycled row could otherwise keep the times of another record.
        tv_sign_in.setText("");
        tv_sign_back.setText("");

        // Id 0 marks a heading row: dtTime is shown unformatted and the info label appears.
        if (bean.getId() == 0) {
            tv_day.setText(bean.getDtTime());
            tv_info.setVisibility(View.VISIBLE);
        } else {
            tv_info.setVisibility(View.GONE);
            // Real records show the day of month from dtTime with the "dd日" pattern, and each time
            // as HH:mm.
            tv_day.setText(DateUtils.getFormat(bean.getDtTime(), "dd日"));

            // A null or empty start or end time leaves its cell blank.
            if (bean.getStartTime() != null && !"".equals(bean.getStartTime())) {
                tv_sign_in.setText(DateUtils.getFormat(bean.getStartTime(), "HH:mm"));
            }
            if (bean.getEndTime() != null && !"".equals(bean.getEndTime())) {
                tv_sign_back.setText(DateUtils.getFormat(bean.getEndTime(), "HH:mm"));
            }

        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Heading rows ignore taps; only records with a non-zero id open the detail
                // screen.
                if (bean.getId() != 0) {
                    Intent intent = new Intent(mContext, WorksiteCardRecordInfoActivity.class);
                    intent.putExtra("id", bean.getId());
                    intent.putExtra("workName", workName);
                    mContext.startActivity(intent);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public void notifyDataChanged(List<WorksiteColock> newsList, boolean isRefresh) {
        // A refresh replaces the list, otherwise the page is appended; the whole list is then
        // redrawn.
        if (isRefresh) {
            mList.clear();
        }
        mList.addAll(newsList);
        notifyDataSetChanged();
    }

    @Override
    public List<WorksiteColock> getData() {
        return mList;
    }

    @Override
    public boolean isEmpty() {
        return mList.isEmpty();
    }

}
