/*
 * Shows a demand's image URLs as a grid of square thumbnails in three columns. Tapping a thumbnail
 * opens ViewPagerActivity with every URL and the tapped position, so the pager can start at that
 * image. The URL list passed to the constructor is kept by reference.
 */
package com.mellerex.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.mellerex.home.R;
import com.mellerex.home.activity.ViewPagerActivity;
import com.mellerex.home.util.DensityUtil;
import com.mellerex.home.util.ImageLoadUtil;

import java.util.ArrayList;
import java.util.List;

public class DemandHomeGridListAdapter extends BaseAdapter {

    private List<String> mList = new ArrayList<String>();

    private Context mContext;

    int mSelect = 0;

    int width = 0;

    public DemandHomeGridListAdapter(Context context, List<String> list){
        mContext = context;
        mList = list;
        // Cell side is the window width minus 90 dp, split in three; for example 1080 px with 90
        // dp at 270 px gives (1080 - 270) / 3 = 270 px.
        width = (DensityUtil.getWindowWidth(context) - DensityUtil.dip2px(context, 90))/3;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // A new view is inflated on every call and convertView is not reused.
        View view = LayoutInflater.from(mContext).inflate(
                R.layout.item_demand_home_grid_list, null);
        ViewHolder holder = new ViewHolder();
        holder.initView(view);
        view.setTag(holder);
        // URLs are trimmed before loading, so surrounding whitespace in the data does not break
        // the image address.
        ImageLoadUtil.displayImage(mList.get(position).trim(),holder.iv_image);
        holder.iv_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The trimmed copy is built at tap time from the current list in the same order,
                // so "index" still points at the tapped image.
                ArrayList<String> list = new ArrayList<>();
                for(String url : mList){
                    list.add(url.trim());
                }
                Intent intent = new Intent(mContext, ViewPagerActivity.class);
                intent.putStringArrayListExtra("imgList",list);
                intent.putExtra("index",position);
                mContext.startActivity(intent);
            }
        });
        return view;
    }
    class ViewHolder {
        public View ll_main;
        public ImageView iv_image;
        private void initView(View view) {
            ll_main = view.findViewById(R.id.ll_main);
            iv_image = (ImageView) view.findViewById(R.id.iv_image);
            // Sets both sides of the cell to width so each thumbnail is square.
            ViewGroup.LayoutParams layoutParams = ll_main.getLayoutParams();
            layoutParams.height = width;
            layoutParams.width = width;
        }
    }
}
