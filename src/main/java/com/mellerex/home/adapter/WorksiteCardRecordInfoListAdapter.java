/*
 * Lists device vendors in a RecyclerView whose first row is a fixed header. On a refresh,
 * notifyDataChanged puts a blank DeviceVendor at index 0 before the page, so position 0 shows the
 * header layout and vendor data starts at position 1. Tapping the header shows a toast, and
 * tapping a vendor opens InfoWebActivity for that vendor. Vendor rows show the logo, name, address
 * and up to three category tags.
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

public class WorksiteCardRecordInfoListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements IDataAdapter<List<DeviceVendor>> {
    private List<DeviceVendor> mList = new ArrayList<>();

    private LayoutInflater inflater;
    Activity mContext;

    public WorksiteCardRecordInfoListAdapter(Activity mContext) {
        inflater = LayoutInflater.from(mContext);
        this.mContext = mContext;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // View type 0 comes only from position 0, per getItemViewType, and gets the header layout.
        if (viewType == 0) {
            View view = inflater.inflate(R.layout.item_device_sbs_list_img, parent, false);
            RecyclerView.ViewHolder p = new RecyclerView.ViewHolder(view) {
            };
            return p;
        } else {
            View view = inflater.inflate(R.layout.item_device_sbs_list, parent, false);
            RecyclerView.ViewHolder p = new RecyclerView.ViewHolder(view) {
            };
            return p;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Position 0 is the blank placeholder, so none of its fields are read.
        if (position == 0) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertUtil.toast(mContext, "入住设备商");
                }
            });
        } else {
            final ImageView iv_head = (ImageView) holder.itemView.findViewById(R.id.iv_head);
            TextView tv_name = (TextView) holder.itemView.findViewById(R.id.tv_name);
            TextView tv_addr = (TextView) holder.itemView.findViewById(R.id.tv_addr);
            ViewGroup ll_type = (ViewGroup) holder.itemView.findViewById(R.id.ll_type);
            final DeviceVendor data = mList.get(position);

            ImageLoadUtil.displayImage(data.getLogo(), iv_head);
            tv_name.setText(data.getName());
            tv_addr.setText(data.getAddress());

            // All three tag views are hidden first because a recycled row may still show the tags
            // of another vendor.
            ll_type.getChildAt(0).setVisibility(View.GONE);
            ll_type.getChildAt(1).setVisibility(View.GONE);
            ll_type.getChildAt(2).setVisibility(View.GONE);
            // The category string loses its first and last characters and is split on commas; for
            // example, "[a,b,c,d]" becomes a, b, c, d, and only the first three fill the three tag
            // views. A string of two characters or fewer shows no tags, and spaces after commas
            // stay in the tags.
            if (data.getDeviceCategory() != null && data.getDeviceCategory().length() > 2) {
                List<String> dl = Arrays.asList(data.getDeviceCategory().substring(1, data.getDeviceCategory().length() - 1).split(","));
                for (int i = 0; i < dl.size(); i++) {
                    if (i < 3) {
                        String t = dl.get(i);
                        TextView tv = (TextView) ll_type.getChildAt(i);
                        tv.setText(t);
                        tv.setVisibility(View.VISIBLE);
                    }
                }
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, InfoWebActivity.class);
                    intent.putExtra("page", 1);
                    // The vendor id is sent as a String, with page fixed at 1.
                    intent.putExtra("id", "" + data.getId());
                    mContext.startActivity(intent);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public void notifyDataChanged(List<DeviceVendor> newsList, boolean isRefresh) {
        // A refresh clears the list and adds the placeholder, so the header exists only if the
        // first delivery is a refresh; a load-more just appends after it.
        if (isRefresh) {
            mList.clear();
            mList.add(new DeviceVendor());
        }
        mList.addAll(newsList);
        notifyDataSetChanged();
    }

    @Override
    public List<DeviceVendor> getData() {
        return mList;
    }

    @Override
    public boolean isEmpty() {
        // After any refresh the list holds at least the placeholder, so it is not empty even when
        // the page had no vendors.
        return mList.isEmpty();
    }

    @Override
    public int getItemViewType(int position) {
        // Only the first position gets type 0, the header.
        if (position == 0) {
            return 0;
        } else {
            return 1;
        }
    }
}
