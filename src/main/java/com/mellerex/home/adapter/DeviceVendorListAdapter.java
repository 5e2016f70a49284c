/*
 * Lists device vendors in a RecyclerView whose position 0 is a placeholder entry.
 * notifyDataChanged inserts an empty DeviceVendor there on each refresh, and getItemViewType gives
 * that position its own image layout. The placeholder row only shows a toast when tapped. Every
 * later position binds a vendor's logo, name, address and up to three category labels, and a tap
 * opens InfoWebActivity with page 1 and the vendor id. The first load must be a refresh, or
 * position 0 would hold a real vendor drawn as the placeholder.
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
import com.mellerex.home.bean.DeviceVendor;
import com.mellerex.home.util.AlertUtil;
import com.mellerex.home.util.ImageLoadUtil;
import com.shizhefei.mvc.IDataAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DeviceVendorListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements IDataAdapter<List<DeviceVendor>> {
    private LayoutInflater inflater;
    Activity mContext;
    private List<DeviceVendor> mList;

    public DeviceVendorListAdapter(Activity context) {
        this.mList = new ArrayList<>();
        this.inflater = LayoutInflater.from(context);
        this.mContext=context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // Type 0 is returned only for position 0, so only the placeholder gets the image layout.
        if (viewType == 0) {
            view = inflater.inflate(R.layout.item_device_sbs_list_img, parent, false);
        } else {
            view = inflater.inflate(R.layout.item_device_sbs_list, parent, false);
        }
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The placeholder bean has no data, so nothing is bound on that row apart from the toast
        // listener.
        if(position==0){
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertUtil.toast(mContext,"入住设备商");
                }
            });
        }else{
            ImageView iv_head;
            TextView tv_name;
            TextView tv_addr;
            ViewGroup ll_type;
            iv_head= (ImageView) holder.itemView.findViewById(R.id.iv_head);
            tv_name= (TextView) holder.itemView.findViewById(R.id.tv_name);
            tv_addr= (TextView) holder.itemView.findViewById(R.id.tv_addr);
            ll_type= (ViewGroup) holder.itemView.findViewById(R.id.ll_type);
            final DeviceVendor data = mList.get(position);
            ImageLoadUtil.displayImage(data.getLogo(),iv_head);
            tv_name.setText(data.getName());
            tv_addr.setText(data.getAddress());
            // All three category labels are hidden first so a recycled row does not show stale
            // ones. The layout must give ll_type at least three children, and each one that gets
            // text must be a TextView.
            ll_type.getChildAt(0).setVisibility(View.GONE);
            ll_type.getChildAt(1).setVisibility(View.GONE);
            ll_type.getChildAt(2).setVisibility(View.GONE);
            // The first and last characters are cut off and the rest is split on commas, and only
            // the first three entries are shown: "[A,B,C,D]" shows A, B and C and drops D.
            if(data.getDeviceCategory()!=null&&data.getDeviceCategory().length()>2){
                List<String> stringList = Arrays.asList(data.getDeviceCategory().substring(1, data.getDeviceCategory().length() - 1).split(","));
                for(int i = 0 ; i <stringList.size();i++){
                    if(i<3){
                        String s_=stringList.get(i);
                        TextView textView= (TextView) ll_type.getChildAt(i);
                        textView.setText(s_);
                        textView.setVisibility(View.VISIBLE);
                    }
                }
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, InfoWebActivity.class);
                    intent.putExtra("page",1);
                    intent.putExtra("id",""+data.getId());
                    mContext.startActivity(intent);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // The count includes the placeholder, so after a refresh it is the number of vendors plus
        // one.
        return mList.size();
    }

    @Override
    public void notifyDataChanged(List<DeviceVendor> data, boolean isRefresh) {
        if (isRefresh) {
            // Each refresh puts a new empty placeholder back at index 0; pages that are appended
            // skip this, so there is only one header.
            mList.clear();
            DeviceVendor bean=new DeviceVendor();
            mList.add(bean);
        }
        mList.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public List<DeviceVendor> getData() {
        return mList;
    }

    @Override
    public boolean isEmpty() {
        return mList.isEmpty();
    }

    /**
     * Both onCreateViewHolder and onBindViewHolder rely on this mapping, since they pick the
     * placeholder by type or by position 0.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == 0) { //第一项显示图片
            return 0;
        } else {
            return 1;
        }

    }
}
