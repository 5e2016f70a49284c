/*
 * A GridView adapter for the image picker of CreateImCircleActivity. Each DemandImg is either an
 * add slot (type 0) or a picked image with a delete button. The constructor computes a square cell
 * size once, and image files are decoded down to a slightly smaller size. Taps are passed back to
 * the activity through openSelectImage and deletedImg with the cell position, and the activity's
 * own list is shown directly.
 */
package com.mellerex.home.adapter;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.mellerex.home.R;
import com.mellerex.home.activity.demand.CreateImCircleActivity;
import com.mellerex.home.bean.DemandImg;
import com.mellerex.home.util.DensityUtil;
import com.mellerex.home.util.ImageTools;

import java.util.ArrayList;
import java.util.List;

public class ImCircleGridListAdapter extends BaseAdapter {
    private List<DemandImg> mList = new ArrayList<>();
    private CreateImCircleActivity mContext;
    int mSelect = 0;
    /**
     * Cell side is (screen width − 40dp) / 3. On a 1080px screen at density 3 that is (1080 − 120)
     * / 3 = 320px, and imgWidth is then 320 − 30 = 290px.
     */
    int width = 0;
    int imgWidth = 0;
    public ImCircleGridListAdapter(CreateImCircleActivity mContext, List<DemandImg> list) {
        this.mContext = mContext;
        // The list reference itself is kept, so changes made by the activity appear after
        // notifyDataSetChanged.
        this.mList = list;
        width = (DensityUtil.getWindowWidth(mContext) - DensityUtil.dip2px(mContext,40)) / 3;
        imgWidth = width - DensityUtil.dip2px(mContext,10);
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
        // A new view is inflated on every call and convertView is ignored, so each cell decodes
        // its bitmap again.
        convertView = LayoutInflater.from(mContext).inflate(R.layout.item_demand_grid, null);
        ViewHolder holder = new ViewHolder();
        holder.initView(convertView);
        convertView.setTag(holder);
        final DemandImg bean = mList.get(position);
        // Type 0 is the add slot. It has no delete button and keeps the layout's default image.
        if (bean.getType() == 0) {
            holder.iv_close.setVisibility(View.GONE);
        } else {
            holder.iv_close.setVisibility(View.VISIBLE);
            init(bean.getSmallPath(), holder.iv_image);
        }

        holder.ll_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the add slot reacts to a tap on the cell.
                if (bean.getType() == 0) {
                    mContext.openSelectImage(position);
                }
            }
        });
        holder.iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mContext.deletedImg(position);
            }
        });
        return convertView;
    }

    /**
     * Decodes the file scaled to imgWidth square. A null bitmap or a thrown exception leaves the
     * cell without an image.
     */
    private void init(String imgPath, ImageView imageView) {
        try {
            Bitmap bitmap = ImageTools.getSmallBitmap(imgPath, imgWidth, imgWidth);
            if (bitmap != null) {
                imageView.setImageBitmap(bitmap);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    class ViewHolder {
        public View ll_main;
        public ImageView iv_image;
        public ImageView iv_close;

        private void initView(View convertView) {
            ll_main = convertView.findViewById(R.id.ll_main);
            iv_image = convertView.findViewById(R.id.iv_image);
            iv_close = convertView.findViewById(R.id.iv_close);

            // The layout params object is changed in place to make the cell a square of side
            // width.
            ViewGroup.LayoutParams pl = ll_main.getLayoutParams();
            pl.height=width;
            pl.width=width;
        }
    }
}
