/*
 * Shows a three-column grid of chosen images plus an add slot for WorksiteCardInfoActivity. Each
 * cell is sized from the window width, and each image is decoded as a small bitmap fitted to the
 * cell. Tapping the add slot asks the activity to open image selection, and an image's close
 * button asks the activity to delete that position. The adapter never changes the list itself.
 */
package com.mellerex.home.adapter;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.mellerex.home.R;
import com.mellerex.home.activity.worksite.WorksiteCardInfoActivity;
import com.mellerex.home.bean.DemandImg;
import com.mellerex.home.util.DensityUtil;
import com.mellerex.home.util.ImageTools;

import java.util.ArrayList;
import java.util.List;

public class WorksiteCardInfoGridListAdapter extends BaseAdapter {

    private List<DemandImg> mList = new ArrayList<DemandImg>();
    private WorksiteCardInfoActivity mContext;

    int mSelect = 0;
    int width = 0;
    int imgWidth = 0;

    public WorksiteCardInfoGridListAdapter(WorksiteCardInfoActivity c, List<DemandImg> list) {
        this.mContext = c;
        this.mList = list;
        // Cell side is a third of the window width after 40dp is taken off; for example, with a
        // 1080px window and 40dp at 120px, each cell is (1080 - 120) / 3 = 320px.
        width = (DensityUtil.getWindowWidth(mContext) - DensityUtil.dip2px(mContext, 40)) / 3;
        // Bitmaps are decoded 10dp smaller than the cell; if 10dp is 30px, that is 290px.
        imgWidth = width - DensityUtil.dip2px(mContext, 10);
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
        // A fresh row view is inflated on every call and convertView is not reused, so no state
        // from another position carries over.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_demand_grid, null);
        ViewHolder holderView = new ViewHolder();
        holderView.initView(view);
        view.setTag(holderView);
        final DemandImg data = mList.get(position);

        // Type 0 marks the add slot: its close button is hidden and no image is loaded.
        if (data.getType() == 0) {//添加
            holderView.iv_close.setVisibility(View.GONE);
        } else {
            holderView.iv_close.setVisibility(View.VISIBLE);
            init(data.getSmallPath(), holderView.iv_image);
        }

        holderView.ll_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (data.getType() == 0) {
                    // Only the add slot reacts to a tap on the cell, passing its position to the
                    // activity.
                    mContext.openSelectImage(position);
                }
            }
        });
        holderView.iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletion goes through the activity by position.
                mContext.deletedImg(position);
            }
        });
        return view;
    }

    /**
     * Decodes the file at path to fit an imgWidth square. A null bitmap leaves the image view as
     * it was, and any exception is printed and swallowed so one bad file does not stop the grid.
     */
    private void init(String path, ImageView iv_image) {
        try {
            Bitmap bitmap = ImageTools.getSmallBitmap(path, imgWidth, imgWidth);
            if (bitmap != null) {
                iv_image.setImageBitmap(bitmap);
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    class ViewHolder {
        public View ll_main;
        public ImageView iv_image;
        public ImageView iv_close;

        private void initView(View convertView) {
            ll_main = convertView.findViewById(R.id.ll_main);
            iv_image = (ImageView) convertView.findViewById(R.id.iv_image);
            iv_close = (ImageView) convertView.findViewById(R.id.iv_close);

            // The cell's existing layout params are changed in place to a width-by-width square.
            ViewGroup.LayoutParams layoutParams = ll_main.getLayoutParams();
            layoutParams.height = width;
            layoutParams.width = width;
        }
    }
}
