/*
 * Shows the image slots of the create-demand screen as a grid of square cells. Items of type 0
 * show an add button; other items show a photo decoded from external storage and shrunk by SCALE.
 * Taps on a cell and on its close icon pass the position to CreateDemandActivity, which handles
 * picking and deleting images. The list passed to the constructor is kept by reference, so that
 * activity's changes show up once the adapter is refreshed.
 */
package com.mellerex.home.adapter;

import android.content.ContentResolver;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.mellerex.home.R;
import com.mellerex.home.activity.demand.CreateDemandActivity;
import com.mellerex.home.bean.DemandImg;
import com.mellerex.home.util.CommonUtil;
import com.mellerex.home.util.DensityUtil;
import com.mellerex.home.util.ImageLoadUtil;
import com.mellerex.home.util.ImageTools;
import com.mellerex.home.util.SystemUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class DemandGridListAdapter extends BaseAdapter {

    /**
     * 上传服务器的小图名称
     */
    public static final String UPLOAD_IMAGE_NAME = "itemp.png";

    private List<DemandImg> mList = new ArrayList<DemandImg>();

    private CreateDemandActivity mContext;

    int mSelect = 0;

    int width = 0;

    public DemandGridListAdapter(CreateDemandActivity context , List<DemandImg> list){
        mContext = context;
        mList = list;
        // Cell side in pixels: the window width minus 40 dp of margins, split into three columns;
        // for example a 1080 px window with 40 dp at 120 px gives (1080 - 120) / 3 = 320 px.
        width = (DensityUtil.getWindowWidth(context) - DensityUtil.dip2px(context, 40))/3;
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

        // A fresh view is inflated on every call and convertView is ignored, so each row is
        // rebuilt with listeners for its current position.
        View view = LayoutInflater.from(mContext).inflate(
                R.layout.item_demand_grid, null);
        ViewHolder holder = new ViewHolder();
        holder.initView(view);
        view.setTag(holder);
        DemandImg data = mList.get(position);
        // Type 0 marks the add button: no close icon and no image is loaded.
        if(data.getType() ==  0){//添加按钮
            holder.iv_close.setVisibility(View.GONE);
            holder.iv_add.setVisibility(View.VISIBLE);
        }else{
            holder.iv_close.setVisibility(View.VISIBLE);
            holder.iv_add.setVisibility(View.GONE);
            initPZ(data.getSmallPath(),holder.iv_image);
        }
        holder.ll_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContext.openSelectImage(position);
            }
        });
        holder.iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContext.deletedImg(position);
            }
        });
        return view;
    }

    /**
     * Divides both sides, so a 4000x3000 photo is shown at 800x600.
     */
    private static final int SCALE = 5;//照片缩小比例
    //加载拍照的图
    private void initPZ(String path, ImageView imageView) {
        // The small path is relative to the external storage root; if decoding gives null, the
        // cell keeps no image.
        Bitmap source = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory()+"/"+path);
        if (source == null) {
            return;
        }
        Bitmap bm = ImageTools.zoomBitmap(source, source.getWidth() / SCALE, source.getHeight()
                / SCALE);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.JPEG, 75, baos);
        imageView.setImageBitmap(bm);
        // Only the full-size source is recycled; bm stays alive because the ImageView now shows
        // it.
        source.recycle();
    }
    //加载选择的图
    private void initXZ(Uri b, ImageView imageView ) {
        Bitmap bm;
        try {
            //获取图片路径
            bm = ImageLoadUtil.getLoacalBitmap(getRealPathFromURI(b));
            if(bm != null){
                Bitmap bx = ImageTools.zoomBitmap(bm, bm.getWidth() / SCALE > 0 ? bm.getWidth() / SCALE : bm.getWidth(), bm.getHeight()
                        / SCALE > 0 ? bm.getHeight() / SCALE : bm.getHeight());

                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                bm.compress(Bitmap.CompressFormat.JPEG, 75, baos);
                InputStream input = new ByteArrayInputStream(baos.toByteArray());
                File outputFile = new File(Environment.getExternalStorageDirectory(),
                        UPLOAD_IMAGE_NAME);
                CommonUtil.inputStreamtoFile(input, outputFile);
                imageView.setImageBitmap(bx);
                bm.recycle();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    /**
     * On MIUI the lookup goes to setPhotoForMiuiSystem; elsewhere the DATA column of the first row
     * from the content resolver is used, and a null cursor falls back to the uri's own path.
     */
    private String getRealPathFromURI(Uri contentUri) {
        String result = "";
        if(SystemUtils.isMIUI()){
            result = setPhotoForMiuiSystem(contentUri);
            return result;
        }else {
            Cursor cursor = mContext.getContentResolver().query(contentUri, null, null, null, null);
            if (cursor == null) {
                result = contentUri.getPath();
            } else {
                cursor.moveToFirst();
                int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                result = cursor.getString(idx);
                cursor.close();
            }
            return result;
        }
    }
    /**
     * 针对Miui系统的截图选取照片
     */
    private String setPhotoForMiuiSystem(Uri uri) {
        // A content uri is resolved through the media DATA column, and a file uri uses its path;
        // any other scheme returns "".
        String scheme = uri.getScheme();
        String realPath = "";

        if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            String[] filePathColumn = { MediaStore.Images.Media.DATA };
            Cursor c = mContext.getContentResolver().query(uri, filePathColumn, null,
                    null, null);
            c.moveToFirst();
            int columnIndex = c.getColumnIndex(filePathColumn[0]);
            realPath = c.getString(columnIndex);
            c.close();
        } else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
            realPath = uri.getPath();
        }
        return realPath;
    }

    class ViewHolder {
        public View ll_main;
        public ImageView iv_image;
        public ImageView iv_close;
        public ImageView iv_add;
        private void initView(View view) {
            ll_main = view.findViewById(R.id.ll_main);
            iv_image = (ImageView) view.findViewById(R.id.iv_image);
            iv_close = (ImageView) view.findViewById(R.id.iv_close);
            iv_add = (ImageView) view.findViewById(R.id.iv_add);
            // Forces every cell to a square of the width from the constructor by editing the
            // inflated layout params in place.
            ViewGroup.LayoutParams layoutParams = ll_main.getLayoutParams();
            layoutParams.height = width;
            layoutParams.width = width;
        }
    }
}
