/*
 * Binds Device entries into RecyclerView rows that show the name, a period in days, a reliability
 * percentage, the region, a formatted creation time and up to three price tags. Pages arrive
 * through notifyDataChanged, which replaces or extends mList. Each bind rebuilds the row's price
 * container from scratch with tags made by getViews. Tapping a row opens InfoWebActivity with page
 * 2 and the device id as a string.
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
import com.mellerex.home.bean.Device;
import com.mellerex.home.util.CommonUtil;
import com.mellerex.home.util.DateUtils;
import com.shizhefei.mvc.IDataAdapter;
import com.shizhefei.mvc.MVCHelper;

import java.util.ArrayList;
import java.util.List;

public class HomeDeviceListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements IDataAdapter<List<Device>> {
    private List<Device> mList = new ArrayList();
    BaseActivity mContext;

    private LayoutInflater inflater;
    MVCHelper<List<Device>> mvcHelper;

    public HomeDeviceListAdapter(BaseActivity context, MVCHelper<List<Device>> mvcHelper) {
        inflater = LayoutInflater.from(context);
        mContext = context;
        this.mvcHelper = mvcHelper;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(inflater.inflate(R.layout.item_home_device_list, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Device bean = mList.get(position);
        TextView titleView = (TextView) holder.itemView.findViewById(R.id.tv_title);
        TextView timeNumView = (TextView) holder.itemView.findViewById(R.id.tv_time_num);
        TextView zsView = (TextView) holder.itemView.findViewById(R.id.tv_zs);
        TextView salaryView = (TextView) holder.itemView.findViewById(R.id.tv_salary);
        TextView timeView = (TextView) holder.itemView.findViewById(R.id.tv_time);
        TextView addrView = (TextView) holder.itemView.findViewById(R.id.tv_addr);
        ViewGroup dyView = (ViewGroup) holder.itemView.findViewById(R.id.ll_dy);
        // A recycled row still holds the tags added at its last bind, so the container is emptied
        // before new ones go in.
        dyView.removeAllViews();

        titleView.setText(bean.getName());
        timeNumView.setText(bean.getPeriod()+"天");
        // A reliability of exactly 0 shows as unknown rather than 0%; any other value is scaled by
        // 100, so 0.5 shows as 50.0%.
        if(bean.getReliable().doubleValue() == 0){
            //未知
            zsView.setText("未知");
        }else {
            zsView.setText(bean.getReliable().doubleValue()*100+"%");
        }
        CommonUtil.setViewAddr(addrView,bean.getRegion());
        timeView.setText(DateUtils.convertTimeToFormat(bean.getCreateTime().longValue()));
        // Each of the three price and unit pairs adds one tag only when its price is present and
        // its integer part is positive. intValue drops any fraction, so a price of 150.8 is shown
        // as 150 followed by its unit.
        if(bean.getPrice() != null && bean.getPrice().intValue() > 0){
            TextView textView = getViews();
            textView.setText(bean.getPrice().intValue()+bean.getUnit());
            dyView.addView(textView);
        }
        if(bean.getPrice1() != null && bean.getPrice1().intValue() > 0){
            TextView textView = getViews();
            textView.setText(bean.getPrice1().intValue()+bean.getUnit1());
            dyView.addView(textView);
        }
        if(bean.getPrice2() != null && bean.getPrice2().intValue() > 0){
            TextView textView = getViews();
            textView.setText(bean.getPrice2().intValue()+bean.getUnit2());
            dyView.addView(textView);
        }
        // When no price qualified the container would be empty, so a single negotiable tag is
        // shown instead.
        if(dyView.getChildCount() == 0){
            TextView textView = getViews();
            textView.setText("面议");
            dyView.addView(textView);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent(mContext, InfoWebActivity.class);
                it.putExtra("page",2);
                // The id is put as a String extra, so the receiving activity has to read it as a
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
    public void notifyDataChanged(List<Device> datas, boolean isRefresh) {
        // A refresh replaces the list, while a later page is appended after the existing rows; all
        // rows are rebound afterwards.
        if (isRefresh) {
            mList.clear();
        }
        mList.addAll(datas);
        notifyDataSetChanged();
    }

    @Override
    public List<Device> getData() {
        return mList;
    }

    @Override
    public boolean isEmpty() {
        return mList.isEmpty();
    }


    /**
     * Inflates a standalone price tag. With a null root the layout's own root layout params are
     * not applied, so the tag takes the default params of the container it is added to.
     */
    public TextView getViews(){
        TextView textView = (TextView) inflater.inflate(R.layout.item_device_home_list_dy,null);
        return textView;
    }
}
