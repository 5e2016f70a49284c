/*
 * Adapts a list of image posts for a RecyclerView and gives each row a random height, which
 * produces a staggered look. A paging loader pushes each new page through notifyDataChanged, which
 * also rebuilds the heights. Each row shows the first image and the image count. Tapping the image
 * opens ViewPagerActivity with the URLs of all the item's images.
 */
package com.mellerex.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mellerex.home.R;
import com.mellerex.home.activity.ViewPagerActivity;
import com.mellerex.home.bean.BeautyChart;
import com.mellerex.home.bean.Img;
import com.mellerex.home.util.ImageLoadUtil;
import com.shizhefei.mvc.IDataAdapter;

import java.util.ArrayList;
import java.util.List;

public class BeautyChartListAdapter extends RecyclerView.Adapter<BeautyChartListAdapter.ViewHolder> implements IDataAdapter<List<BeautyChart>> {

    /**
     * Backing list. getList and getData both return this same instance, not a copy.
     */
    private List<BeautyChart> mList = new ArrayList<BeautyChart>();
    private Context mContext;
    /**
     * One height per position, parallel to mList. onBindViewHolder indexes it by position, so it
     * must be rebuilt after each change to mList.
     */
    private List<Integer> mHeights;

    public BeautyChartListAdapter(Context context) {
        mContext = context;
    }

    /**
     * Each height is 300 + random*400, which falls in the range 300 to 699 after truncation; a
     * random value of 0.5 gives 500.
     */
    public void getRandomHeight(List<BeautyChart> datas) {
        // A new list is built on every call, so rows that were already loaded also get new random
        // heights when a page is added.
        mHeights = new ArrayList<>();
        for (int i = 0; i < datas.size(); i++) {
            mHeights.add((int) (300 + Math.random() * 400));
        }
    }


    @Override
    public BeautyChartListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(mContext).inflate(R.layout.item_image_text, parent, false);

        return new BeautyChartListAdapter.ViewHolder(root);
    }

    @Override
    public void onBindViewHolder(BeautyChartListAdapter.ViewHolder holder, int position) {
        // The stored height is applied to the row's layout params, which gives rows of different
        // lengths.
        ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
        params.height = mHeights.get(position);
        holder.itemView.setLayoutParams(params);

        final BeautyChart bean = mList.get(position);

        // The first image is the thumbnail and the label shows the total count; with three images
        // it reads "3".
        if (bean.getImgList() != null && bean.getImgList().size() > 0) {
            ImageLoadUtil.displayImage(bean.getImgList().get(0).getUrl(), holder.mImageView);
            holder.text_view.setText(bean.getImgList().size() + "");
        } else {
            // Recycled rows are cleared here so they do not keep the previous item's image and
            // count.
            holder.mImageView.setImageDrawable(null);
            holder.text_view.setText("");
        }
        holder.mImageView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // A null image list does nothing. An empty one still opens the viewer with an
                // empty URL list.
                if (bean.getImgList() == null) {
                    return;
                }
                ArrayList<String> imgList = new ArrayList<>();
                for (Img img : bean.getImgList()) {
                    imgList.add(img.getUrl());
                }
                Intent intent = new Intent(mContext, ViewPagerActivity.class);
                intent.putStringArrayListExtra("imgList",imgList);
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public List<BeautyChart> getList() {
        return mList;
    }

    @Override
    public void notifyDataChanged(List<BeautyChart> datas, boolean isRefresh) {
        // A refresh drops old rows before adding; otherwise the page is appended.
        if (isRefresh) {
            mList.clear();
        }
        mList.addAll(datas);
        // Heights are regenerated for the whole list after adding, then every row is rebound.
        getRandomHeight(mList);
        notifyDataSetChanged();

    }

    @Override
    public List<BeautyChart> getData() {
        return mList;
    }

    @Override
    public boolean isEmpty() {
        return mList.isEmpty();
    }

    /**
     * Caches the image and count views once per inflated row.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        ImageView mImageView;
        TextView text_view;

        public ViewHolder(View itemView) {
            super(itemView);
            mImageView = (ImageView) itemView.findViewById(R.id.imageview);
            text_view = (TextView) itemView.findViewById(R.id.text_view);
        }
    }
}
