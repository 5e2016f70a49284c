/*
 * Shows Device items as cards in a RecyclerView and serves as the IDataAdapter the MVC loader
 * fills through notifyDataChanged. Each bind sets title, period in days, a reliability percentage,
 * region, relative creation time and a salary line, then rebuilds the price chips in ll_dy. Up to
 * three chips come from the three price and unit pairs, with "面议" as the fallback when none is
 * positive. Tapping a card opens InfoWebActivity with page 3 and the id as a string.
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
import com.mellerex.home.bean.Device;
import com.mellerex.home.util.CommonUtil;
import com.mellerex.home.util.DateUtils;
import com.shizhefei.mvc.IDataAdapter;

import java.util.ArrayList;
import java.util.List;

public class DeviceQZListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements IDataAdapter<List<Device>> {
    private LayoutInflater inflater;
    Activity mContext;
    private List<Device> mList;

    public DeviceQZListAdapter(Activity context) {
        this.mList = new ArrayList<>();
        this.inflater = LayoutInflater.from(context);
        this.mContext=context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_home_device_list, parent, false);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final Device bean = mList.get(position);
        TextView tv_title;
        TextView tv_time_num;
        TextView tv_zs;
        TextView tv_salary;
        TextView tv_time;
        TextView tv_addr;
        ViewGroup ll_dy;
        tv_title= (TextView) holder.itemView.findViewById(R.id.tv_title);
        tv_time_num= (TextView) holder.itemView.findViewById(R.id.tv_time_num);
        tv_zs= (TextView) holder.itemView.findViewById(R.id.tv_zs);
        tv_salary= (TextView) holder.itemView.findViewById(R.id.tv_salary);
        tv_time= (TextView) holder.itemView.findViewById(R.id.tv_time);
        tv_addr= (TextView) holder.itemView.findViewById(R.id.tv_addr);
        ll_dy= (ViewGroup) holder.itemView.findViewById(R.id.ll_dy);
        ll_dy.removeAllViews();
        tv_title.setText(bean.getName());
        tv_time_num.setText(bean.getPeriod()+"天");
        // getReliable must be non-null here. Zero shows "未知", and any other value is read as a
        // ratio and shown as a percent rounded to two decimals: 0.12345 gives round(1234.5) =
        // 1235, then 12.35, so "12.35%".
        if(bean.getReliable().doubleValue()==0){
            tv_zs.setText("未知");
        }else{
            tv_zs.setText(Math.round(bean.getReliable().doubleValue()*10000)/100.0+"%");
        }

        CommonUtil.setViewAddr(tv_addr,bean.getRegion());
        tv_time.setText(DateUtils.convertTimeToFormat(bean.getCreateTime()));
        // The salary line joins the price object's own string form with the unit, while the chips
        // below use intValue, so both can differ when the price has a fraction.
        if(bean.getPrice()!=null&&bean.getPrice().intValue()>0){
            tv_salary.setText(bean.getPrice()+bean.getUnit());
        }else{
            tv_salary.setText("面议");
        }
        // The same price also appears as the first chip, so a positive price shows twice on a
        // card.
        if(bean.getPrice()!=null&&bean.getPrice().intValue()>0){
            TextView dy=getViews();
            dy.setText(bean.getPrice().intValue()+bean.getUnit());
            ll_dy.addView(dy);
        }
        if(bean.getPrice1()!=null&&bean.getPrice1().intValue()>0){
            TextView dy=getViews();
            dy.setText(bean.getPrice1().intValue()+bean.getUnit1());
            ll_dy.addView(dy);
        }
        if(bean.getPrice2()!=null&&bean.getPrice2().intValue()>0){
            TextView dy=getViews();
            dy.setText(bean.getPrice2().intValue()+bean.getUnit2());
            ll_dy.addView(dy);
        }
        // "面议" becomes the single chip only when all three prices were null or not positive.
        if(ll_dy.getChildCount()==0){
            TextView dy=getViews();
            dy.setText("面议");
            ll_dy.addView(dy);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, InfoWebActivity.class);
                intent.putExtra("page",3);
                intent.putExtra("id",""+bean.getId());
                mContext.startActivity(intent);
            }
        });
    }
    public TextView getViews(){
        TextView textView= (TextView) inflater.inflate(R.layout.item_device_home_list_dy,null);
        return textView;
    }
    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public void notifyDataChanged(List<Device> data, boolean isRefresh) {
        // A refresh replaces the list, and any other call appends the loaded page before every row
        // is rebound.
        if (isRefresh) {
            mList.clear();
        }
        mList.addAll(data);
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
}
