/*
 * Binds HomeJobList entries into RecyclerView rows that show the job text, pay with a unit chosen
 * by mode, the category path, the creation time, the business name, the region and welfare tags.
 * notifyDataChanged replaces or extends mList, and each bind reads its entry by position. Tapping
 * a row opens InfoWebActivity with page 0 and the job id as a string.
 */
package com.mellerex.home.adapter;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mellerex.home.R;
import com.mellerex.home.activity.home.InfoWebActivity;
import com.mellerex.home.base.BaseActivity;
import com.mellerex.home.bean.HomeJobList;
import com.mellerex.home.util.CommonUtil;
import com.mellerex.home.util.DateUtils;
import com.shizhefei.mvc.IDataAdapter;
import com.shizhefei.mvc.MVCHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.next.tagview.TagCloudView;

public class HomeJobListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements IDataAdapter<List<HomeJobList>> {
    private List<HomeJobList> mList = new ArrayList();
    BaseActivity mContext;

    private LayoutInflater inflater;
    MVCHelper<List<HomeJobList>> mvcHelper;

    public HomeJobListAdapter(BaseActivity context, MVCHelper<List<HomeJobList>> mvcHelper) {
        inflater = LayoutInflater.from(context);
        mContext = context;
        this.mvcHelper = mvcHelper;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The bare anonymous ViewHolder caches no views, so each bind looks them up again; the row
        // is inflated against the parent without being attached.
        return new RecyclerView.ViewHolder(inflater.inflate(R.layout.item_home_job_list, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        HomeJobList bean = mList.get(position);
        TextView titleView = (TextView) holder.itemView.findViewById(R.id.tv_title);
        TextView salaryView = (TextView) holder.itemView.findViewById(R.id.tv_salary);
        TextView salaryUnitView = (TextView) holder.itemView.findViewById(R.id.tv_salary_unit);
        TextView typeView = (TextView) holder.itemView.findViewById(R.id.tv_type);
        TextView timeView = (TextView) holder.itemView.findViewById(R.id.tv_time);
        TextView companyView = (TextView) holder.itemView.findViewById(R.id.tv_company);
        TextView addrView = (TextView) holder.itemView.findViewById(R.id.tv_addr);
        TagCloudView tagCloudView = (TagCloudView) holder.itemView.findViewById(R.id.tag_cloud_view);

        titleView.setText(bean.getInfo());
        salaryView.setText(bean.getModeValue());
        // Modes 1, 2 and 3 choose yuan per day, per month and per cubic metre. Mode 4 overwrites
        // the value with a negotiable label and clears the unit.
        if(bean.getModeId() == 1){
            salaryUnitView.setText("元/天");
        }else if(bean.getModeId() == 2){
            salaryUnitView.setText("元/月");
        }else if(bean.getModeId() == 3){
            salaryUnitView.setText("元/方");
        }else if(bean.getModeId() == 4){
            salaryView.setText("面议");
            salaryUnitView.setText("");
        }
        // Category and sub-item are joined by a slash, e.g. A and B give A/B.
        typeView.setText(bean.getCategoryName()+"/"+bean.getCategoryItemName());
        timeView.setText(DateUtils.convertTimeToFormat(bean.getCreateTime()));
        companyView.setText(bean.getBusinessName());
        CommonUtil.setViewAddr(addrView,bean.getRegion());
        String s = bean.getWelfare();
        // Welfare holds a JSON-style array string. Anything of two characters or fewer, such as
        // [], hides the tag view. A longer value like ["a","b"] becomes the tags a and b.
        if(s.length() > 2){
            // strip the surrounding brackets and quotes of the JSON-style array
            String[] split = s.substring(1,s.length() - 1).replace("\"", "").split(",");
            tagCloudView.setTags(Arrays.asList(split));
            tagCloudView.setVisibility(View.VISIBLE);
        }else {
            tagCloudView.setVisibility(View.GONE);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent(mContext, InfoWebActivity.class);
                it.putExtra("page",0);
                // The id is put as a String extra, so the receiving activity must read it as a
                // string.
                it.putExtra("id",""+bean.getId());
                mContext.startActivity(it);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }


    @Override
    public void notifyDataChanged(List<HomeJobList> datas, boolean isRefresh) {
        // A refresh replaces the list, while other loads append a page; all rows are rebound
        // either way.
        if (isRefresh) {
            mList.clear();
        }
        mList.addAll(datas);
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
