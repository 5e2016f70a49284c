/*
 * Shows a user's HomeJobList entries with title, pay, category, company, region and welfare tags.
 * It uses the same IDataAdapter paging as the other list adapters: notifyDataChanged appends pages
 * to mList and clears the list on a refresh. Tapping a row opens InfoWebActivity with page 0 and
 * the job id as a String. The row layout also contains time and contact views, which this adapter
 * hides on every bind.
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
import com.mellerex.home.bean.HomeJobList;
import com.mellerex.home.util.CommonUtil;
import com.mellerex.home.util.DateUtils;
import com.shizhefei.mvc.IDataAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.next.tagview.TagCloudView;

public class UserJobListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements IDataAdapter<List<HomeJobList>> {

    private LayoutInflater inflater;
    Activity mContext;

    public UserJobListAdapter(Activity context) {
        inflater = LayoutInflater.from(context);
        this.mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(inflater.inflate(R.layout.item_home_job_list, parent, false)) {
        };
        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {

        final HomeJobList bean = mList.get(position);
        TextView tvTitle = (TextView) holder.itemView.findViewById(R.id.tv_title);
        TextView tvSalary = (TextView) holder.itemView.findViewById(R.id.tv_salary);
        TextView tvSalaryUnit = (TextView) holder.itemView.findViewById(R.id.tv_salary_unit);
        TextView tvType = (TextView) holder.itemView.findViewById(R.id.tv_type);
        TextView tvTime = (TextView) holder.itemView.findViewById(R.id.tv_time);
        TextView tvCompany = (TextView) holder.itemView.findViewById(R.id.tv_company);
        TextView tvAddr = (TextView) holder.itemView.findViewById(R.id.tv_addr);
        TagCloudView tagCloudView = (TagCloudView) holder.itemView.findViewById(R.id.tag_cloud_view);
        tvTitle.setText(bean.getInfo());
        tvSalary.setText(bean.getModeValue());
        // modeId picks the pay unit label. Values 1, 2 and 3 each set a per-unit suffix. Value 4
        // replaces the amount with fixed text and empties the unit. Any other value leaves the
        // unit view's previous text in place.
        if(bean.getModeId()==1){
            tvSalaryUnit.setText("元/天");
        }else if(bean.getModeId()==2){
            tvSalaryUnit.setText("元/月");
        }else if(bean.getModeId()==3){
            tvSalaryUnit.setText("元/方");
        }else if(bean.getModeId()==4){
            tvSalary.setText("面议");
            tvSalaryUnit.setText("");
        }
        // The category and sub-category names are joined with a slash, for example A and B give
        // "A/B".
        tvType.setText(bean.getCategoryName() + "/" + bean.getCategoryItemName());
        tvTime.setText(DateUtils.convertTimeToFormat(bean.getCreateTime()));
        tvCompany.setText(bean.getBusinessName());
        CommonUtil.setViewAddr(tvAddr, bean.getRegion());

        // welfare is read as a bracketed list of quoted strings. Strings of two characters or
        // fewer, such as "[]", hide the tag cloud. For "["a","b"]" the brackets are cut off,
        // quotes removed and commas split, giving the tags a and b.
        String s = bean.getWelfare();
        if (s.length() > 2) {
            List<String> welfare = Arrays.asList(s.substring(1, s.length() - 1).replace("\"", "").split(","));
            tagCloudView.setTags(welfare);
            tagCloudView.setVisibility(View.VISIBLE);
        } else {
            tagCloudView.setVisibility(View.GONE);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, InfoWebActivity.class);
                intent.putExtra("page", 0);
                intent.putExtra("id", "" + bean.getId());
                mContext.startActivity(intent);
            }
        });

        // These views are hidden after binding, on every bind, so this list never shows time or
        // contact, even though the time text was set above.
        holder.itemView.findViewById(R.id.tv_time).setVisibility(View.GONE);
        holder.itemView.findViewById(R.id.tv_contact).setVisibility(View.GONE);
    }

    private List<HomeJobList> mList = new ArrayList<>();

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override  //刷新数据 是否强制刷行
    public void notifyDataChanged(List<HomeJobList> data, boolean isRefresh) {
        if (isRefresh) {
            mList.clear();
        }
        mList.addAll(data);
        // After adding, the whole list is redrawn, not just the appended range.
        notifyDataSetChanged();
    }

    @Override
    public List<HomeJobList> getData() {
        return mList;
    }

    @Override
    public boolean isEmpty() {
        return mList.isEmpty();
    }
}
