/*
 * Shows Device items in a RecyclerView and serves as the IDataAdapter for the shizhefei MVC
 * loader, which passes each loaded page to notifyDataChanged to replace or append the list. Each
 * bind fills a head image, the name, an optional distance label and a year plus region line, then
 * rebuilds the price chips in ll_dy from up to three price and unit pairs. The type given to the
 * constructor is fixed for the adapter's life and only decides whether the distance label shows.
 * Tapping a row opens InfoWebActivity with page 2 and the device id as a string.
 */
package com.mellerex.home.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mellerex.home.R;
import com.mellerex.home.activity.home.InfoWebActivity;
import com.mellerex.home.bean.Device;
import com.mellerex.home.util.CommonUtil;
import com.mellerex.home.util.DateUtils;
import com.mellerex.home.util.ImageLoadUtil;
import com.shizhefei.mvc.IDataAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DeviceListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements IDataAdapter<List<Device>> {
    private LayoutInflater inflater;
    Activity mContext;
    private List<Device> mList;
    /**
     * Type 0 hides the distance label, and any other value shows it.
     */
    int type;

    public DeviceListAdapter(Activity context,int type) {
        this.mList = new ArrayList<>();
        this.inflater = LayoutInflater.from(context);
        this.mContext=context;
       this.type=type;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_device_home_list, parent, false);
        // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass wraps the row; its
        // views are looked up in onBindViewHolder each time.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        final Device bean = mList.get(position);
        ImageView iv_head;
        TextView tv_name;
        TextView tv_jl;
        TextView tv_info;
        ViewGroup ll_dy;
        iv_head= (ImageView) holder.itemView.findViewById(R.id.iv_head);
        tv_name= (TextView) holder.itemView.findViewById(R.id.tv_name);
        tv_jl= (TextView) holder.itemView.findViewById(R.id.tv_jl);
        tv_info= (TextView) holder.itemView.findViewById(R.id.tv_info);

        ll_dy= (ViewGroup) holder.itemView.findViewById(R.id.ll_dy);
        // The holder is reused, so the old chips are cleared first or chips from the previous
        // device would pile up.
        ll_dy.removeAllViews();

        if(type==0){
            tv_jl.setVisibility(View.GONE);
        }else{
            tv_jl.setVisibility(View.VISIBLE);
        }

        // A length above 2 means at least one character lies between the first and last characters
        // that get cut off; only the first entry is shown, so "[x.png,y.png]" shows "x.png".
        // Otherwise the image is cleared so a recycled row drops the old picture.
        if(bean.getImage()!=null&&bean.getImage().length()>2){
            List<String> images = Arrays.asList(bean.getImage().substring(1,bean.getImage().length()-1).split(","));
            ImageLoadUtil.displayImage(images.get(0),iv_head);
        }else{
            iv_head.setImageDrawable(null);
        }
        tv_name.setText(bean.getName());
        tv_jl.setText(CommonUtil.getDistanceInfo(bean.getDistance())+"以内");
        tv_info.setText(DateUtils.getFormatDateYear(bean.getManufactureTime())+"年 | "+ CommonUtil.getViewAddr(bean.getRegion()));
        // A price gets a chip only if it is non-null and its intValue is above 0; intValue drops
        // any fraction, so 99.9 with unit u shows "99u".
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
        // If no price produced a chip, a single "面议" chip is shown.
        if(ll_dy.getChildCount()==0){
            TextView dy=getViews();
            dy.setText("面议");
            ll_dy.addView(dy);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, InfoWebActivity.class);
                intent.putExtra("page",2);
                intent.putExtra("id",""+bean.getId());
                mContext.startActivity(intent);
            }
        });
    }
    public TextView getViews(){
        // Inflated with no parent so the view can be added to ll_dy; each call returns a new view.
        TextView textView= (TextView) inflater.inflate(R.layout.item_device_home_list_dy,null);
        return textView;
    }
    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public void notifyDataChanged(List<Device> data, boolean isRefresh) {
        // A refresh replaces the list, and any other call appends the next page;
        // notifyDataSetChanged then rebinds every visible row.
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
