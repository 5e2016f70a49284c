/*
 * Lets the user clock in at a worksite. It shows the current time and the passed-in name, finds
 * the street address with a Baidu LocationClient, collects up to three pictures from the camera or
 * gallery, and posts the check-in. mList backs the picture grid. It holds the chosen pictures
 * plus, while there is room, one DemandImg of type 0 that serves as the add tile. Submitting runs
 * save, then uploadImg and uploadFile in turn for each picture, and finally submit with the
 * collected list; each upload appends its returned string to imgList. Picking is gated by
 * requestPermission, and the insert position is kept in mPostion between openSelectImage(int) and
 * the picker results.
 */
package com.mellerex.home.activity.worksite;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import cn.finalteam.rxgalleryfinal.RxGalleryFinal;
import cn.finalteam.rxgalleryfinal.RxGalleryFinalApi;
import cn.finalteam.rxgalleryfinal.bean.MediaBean;
import cn.finalteam.rxgalleryfinal.imageloader.ImageLoaderType;
import cn.finalteam.rxgalleryfinal.rxbus.RxBusResultDisposable;
import cn.finalteam.rxgalleryfinal.rxbus.event.ImageMultipleResultEvent;
import cn.finalteam.rxgalleryfinal.utils.Logger;
import cn.finalteam.rxgalleryfinal.utils.MediaScanner;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.bigkoo.alertview.OnItemClickListener;
import com.mellerex.home.R;
import com.mellerex.home.adapter.WorksiteCardInfoGridListAdapter;
import com.mellerex.home.base.BaseActivity;
import com.mellerex.home.base.MyApplication;
import com.mellerex.home.bean.BaseData;
import com.mellerex.home.bean.DemandImg;
import com.mellerex.home.bean.IData.IStringData;
import com.mellerex.home.bean.UserInfo;
import com.mellerex.home.okhttp.OkHttpUtil;
import com.mellerex.home.util.AlertUtil;
import com.mellerex.home.util.CommonUtil;
import com.mellerex.home.util.DateUtils;
import com.mellerex.home.util.ImageTools;
import com.mellerex.home.util.JsonUtils;
import com.mellerex.home.util.ViewUtil;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Permission;
import com.yanzhenjie.permission.Setting;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class WorksiteCardInfoActivity extends BaseActivity {
    GridView gridView;
    TextView tv_time;
    TextView tv_name;
    TextView tv_address;
    TextView tv_submit;
    EditText et_content;
    String name;
    long id;

    WorksiteCardInfoGridListAdapter mAdapter;



    /**
     * Grid index at which new pictures are inserted. It is set by openSelectImage(int) before
     * permission is asked and read when the gallery or camera returns.
     */
    int mPostion;
    List<DemandImg> mList = new ArrayList<>();
    /**
     * Cap on real pictures. It is also the index trimmed after an insert, which drops the trailing
     * add tile once the grid is full.
     */
    int maxSize = 3;

    LocationClient mLocClient;
    /**
     * Strings returned by the upload endpoint, in the same order as the pictures in mList. Its
     * size is the index of the next picture to upload.
     */
    List<String> imgList = new ArrayList<String>();

    /**
     * Coordinates (bd09ll) from the accepted fix; they stay 0 until mListener accepts one, and
     * save refuses to send before an address is shown.
     */
    double lat;
    double lng;
    String imgPath;
    @Override
    protected void initView() {
        setContentView(R.layout.activity_worksite_card_info);
        ViewUtil.setBackBtn(this);
        ViewUtil.setHead(this,"工地打卡");

        // Defaults to 5 when the starting intent has no "id" extra.
        id =getIntent().getLongExtra("id",5);
        name = getIntent().getStringExtra("name");

        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_address = (TextView) findViewById(R.id.tv_address);
        tv_name = (TextView) findViewById(R.id.tv_name);
        et_content = (EditText) findViewById(R.id.et_content);
        gridView = (GridView) findViewById(R.id.grid_view);

        tv_submit = (TextView) findViewById(R.id.tv_submit);
    }

    @Override
    protected void initListener() {
        // Location is requested every 1000 ms until mListener gets a fix with a street and stops
        // the client. The address text it fills is what save checks before submitting.
        mLocClient = new LocationClient(this);
        mLocClient.registerLocationListener( mListener );
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true); // 打开gps
        option.setCoorType("bd09ll"); // 设置坐标类型
        option.setScanSpan(1000);//定位时间间隔ms
        mLocClient.setLocOption(option);
        mLocClient.start();


        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                save();
            }
        });
    }

    @Override
    protected void initData() {
        // Seeds the grid with only the add tile, so an empty form shows one tile to tap.
        mList.add(new DemandImg());
        mAdapter = new WorksiteCardInfoGridListAdapter(this,mList);
        gridView.setAdapter(mAdapter);
        // The time is shown only as HH:mm when the screen opens; the check-in body built in save
        // carries no time field.
        tv_time.setText(DateUtils.getFormat(System.currentTimeMillis()+"","HH:mm"));
        tv_name.setText(name);
    }

    public void openSelectImage(int mPostion) {
        ViewUtil.colseSoftInput(this);
        // The position is stored before asking for permission, because the picker callbacks read
        // mPostion later, after the permission flow has finished.
        this.mPostion = mPostion;

        requestPermission();
    }

    public void deletedImg(final int postion) {
        ViewUtil.colseSoftInput(this);
        // Removal only happens on the positive button, and which == -1 is
        // DialogInterface.BUTTON_POSITIVE. If no type 0 entry remains afterwards (the grid was
        // full), a new add tile is appended at the end so another picture can be chosen.
        AlertUtil.AlertDialog(this, "确认删除该图片", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == -1) {
                    mList.remove(postion);
                    boolean isAdd = false;
                    for (DemandImg item : mList) {
                        if (item.getType() == 0) {
                            isAdd = true;
                        }
                    }
                    if (!isAdd) {
                        mList.add(new DemandImg());
                    }
                    mAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    public void openSelectImage() {
        String[] list = {"拍照", "从相册中选择"};

        // Position 0 opens the camera, whose result comes back through onActivityResult; position
        // 1 opens the multi-select gallery.
        AlertUtil.SheetAlertDialogIOS(this, "上传图片", list, new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                switch (position) {
                    case 0://拍照

                        RxGalleryFinalApi.openZKCamera(WorksiteCardInfoActivity.this);
                        break;

                    case 1://从相册中选择

                        openMulti();
                        break;
                }
            }
        }, true);




    }

    private void openMulti(){
        RxGalleryFinal rxGalleryFinal = RxGalleryFinal.with(this)
                .image()
                .multiple();

        // Counts real pictures so the gallery only allows the remaining room. For example, two
        // pictures with maxSize 3 leave a pick limit of 1.
        int clickNum = 0;
        if (mList != null && !mList.isEmpty()) {
            for (DemandImg item : mList) {
                if (item.getType() != 0) {
                    clickNum++;
                }
            }
        }
        rxGalleryFinal.maxSize(maxSize-clickNum)
                .imageLoader(ImageLoaderType.UNIVERSAL)
                .subscribe(new RxBusResultDisposable<ImageMultipleResultEvent>() {
                    @Override
                    protected void onEvent(ImageMultipleResultEvent imageMultipleResultEvent) throws Exception {
                        List<MediaBean> list = imageMultipleResultEvent.getResult();
                        if (list != null && list.size() > 0) {
                            for (MediaBean item : list) {
                                // Every pick is inserted at the same mPostion, so later picks end
                                // up in front of earlier ones.
                                mList.add(mPostion, new DemandImg(item.getOriginalPath(), item.getThumbnailSmallPath()));
                            }
                            // Example: [A, B, add] plus one pick at index 2 gives [A, B, C, add]
                            // with size 4, and removing index 3 drops the add tile. The pick limit
                            // set above keeps the overflow to that single tile.
                            if (mList.size() > maxSize) {
                                mList.remove(maxSize);
                            }

                            mAdapter.notifyDataSetChanged();
                        }
                    }
                    @Override
                    public void onComplete() {
                        super.onComplete();
                        Toast.makeText(getBaseContext(), "OVER", Toast.LENGTH_SHORT).show();
                    }
                })
                .openGallery();
    }




    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 19001 is the request code checked here for the camera, and -1 is Activity.RESULT_OK. Any
        // other result only logs.
        if (requestCode == 19001 && resultCode == -1) {
            // The captured picture's path is read from RxGalleryFinalApi.fileImagePath and used as
            // both the original and the thumbnail path.
            String path = RxGalleryFinalApi.fileImagePath.getPath();

            mList.add(mPostion, new DemandImg(path, path));
            // Same trimming as in openMulti: a full grid loses its trailing add tile.
            if (mList.size() > maxSize) {
                mList.remove(maxSize);
            }

            mAdapter.notifyDataSetChanged();
            Logger.i("拍照OK，图片路径:" + path);
            RxGalleryFinalApi.openZKCameraForResult(WorksiteCardInfoActivity.this, new MediaScanner.ScanCallback() {
                @Override
                public void onScanCompleted(String[] paths) {
                    Logger.i(String.format("拍照成功,图片存储路径:%s", paths[0]));
                }
            });

            return;
        }
        Logger.i("失敗");
    }




    protected void save() {
        ViewUtil.colseSoftInput(this);

        // An empty address means no fix with a street has arrived yet, so nothing is sent.
        if ("".equals(tv_address.getText().toString())) {
            AlertUtil.toast(this,"定位异常");
            return;
        }

        if (mList.size() == 1 && mList.get(0).getType() != 0) {

        }
        // Body of the check-in. "imgs" is added later by uploadImg, and only when at least one
        // picture was uploaded.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("address",tv_address.getText().toString());
        map.put("descri",et_content.getText().toString());
        map.put("id",id);
        map.put("lat",lat );
        map.put("lng",lng );

        showProgressDialog("提交中...");

        // Emptied before each attempt because uploadImg uses its size as the next index; stale
        // entries would make it skip pictures.
        imgList.clear();
        uploadImg(map);
    }

    public void uploadImg(final Map<String, Object> mapData) {
        // Number of real pictures, leaving out a trailing add tile. For example, [A, B, add] gives
        // 2, a full [A, B, C] gives 3, and [add] alone gives 0, so submit runs at once with no
        // imgs key.
        int addPostion = mList.get(mList.size() - 1).getType() == 0 ? mList.size() - 1 : mList.size();
        // Reached again after each uploaded file. Once every picture has a returned string, the
        // strings go into the body as a JSON array.
        if (imgList.size() == addPostion) {

            if (imgList.size() > 0) {
                JSONArray imgs = new JSONArray(imgList);

                mapData.put("imgs", imgs);
            }
            submit(mapData);
            return;
        }

        // Pictures are uploaded strictly in list order, one at a time. imgList is cleared in
        // save, so a new attempt uploads every picture again from the first.
        int index = imgList.size();
        String filePath = mList.get(index).getImgPath();
        File file = ImageTools.getSmallFile(filePath);



        // Luban leaves files under 100 KB as they are (ignoreBy), and the filter skips empty paths
        // and GIFs. onSuccess continues the chain with the compressed file. onError ends it with
        // the dialog closed, and save starts over from the first picture.
        Luban.with(this)
                .load(file)
                .ignoreBy(100)
                .filter(new CompressionPredicate() {
                    @Override
                    public boolean apply(String path) {
                        return !(TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif"));
                    }
                })
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(File file) {
                        Log.d("lubanLog", "new／图片的大小为：" + (file.length() / 1024) + "KB");


                        uploadFile(mapData, file);
                    }

                    @Override
                    public void onError(Throwable e) {
                        AlertUtil.toast(ctx, "图片压缩上传失败");
                        closeProgressDialog();
                    }
                }).launch();


    }

    public void uploadFile(final Map<String, Object> mapData, File file) {
        UserInfo userInfo = MyApplication.getApplication().getUserInfo();
        // Multipart upload authenticated by the current user's access token. Success is handled on
        // the UI thread, where the chain continues into uploadImg.
        OkGo.post("https://api.worksite-app.example/oss/upload/local")
                .tag(this)
                .isMultipart(true)
                .headers("access-token", userInfo.getAccessToken())
                .params("file", file)
                .execute(new StringCallback() {



                    @Override
                    public void onSuccess(final String s, Call call, Response response) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                BaseData baseData = JsonUtils.getData(s);
                                // A failed response stops the chain here; pictures already
                                // uploaded are sent again on the next save.
                                if (!baseData.isOk(ctx)) {
                                    AlertUtil.toast(ctx, baseData.getMsg());
                                    closeProgressDialog();
                                    return;
                                }
                                IStringData result = JsonUtils.fromJson(s, IStringData.class);
                                // Appending the returned data string advances the index that
                                // uploadImg reads next.
                                imgList.add(result.getData());

                                uploadImg(mapData);
                            }
                        });
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        AlertUtil.toast(ctx, e.getMessage());
                        closeProgressDialog();
                    }


                });
    }

    public void submit(final Map<String, Object> map) {

        // The map, including any imgs JSONArray, becomes the JSON body. The progress dialog opened
        // in save is closed in every outcome below.
        JSONObject jsonObject = CommonUtil.getJSONObject(map);
        OkHttpUtil.post("https://api.worksite-app.example/front/worksite/clock")
                .tag(this)
                .cacheMode(CacheMode.DEFAULT)
                .upJson(jsonObject)
                .execute(new StringCallback() {



                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        BaseData baseData = JsonUtils.getData(s);
                        closeProgressDialog();
                        if (!baseData.isOk(WorksiteCardInfoActivity.this)) {
                            AlertUtil.toast(WorksiteCardInfoActivity.this, baseData.getMsg());
                            return;
                        }


                        AlertUtil.toast(WorksiteCardInfoActivity.this, baseData.getMsg());
                        // Result code 2 is reported back to the caller only after a successful
                        // check-in.
                        setResult(2);
                        finish();
                    }



                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);

                        AlertUtil.toast(WorksiteCardInfoActivity.this, e.getMessage());
                        closeProgressDialog();
                    }


                });
    }

    private BDAbstractLocationListener mListener = new BDAbstractLocationListener() {

        /**
         * 定位请求回调函数
         * @param location 定位结果
         */
        @Override
        public void onReceiveLocation(BDLocation location) {
            //获取定位类型、定位错误返回码，具体信息可参照类参考中BDLocation类中的说明
            if (location == null || location.getLocType() == BDLocation.TypeServerError) {
                return;
            }

            // Fixes without a street name are ignored, so the client keeps scanning every second.
            String temp = location.getAddress().street;
            if (temp == null || "".equals(temp)) {
                return;
            }
            lat = location.getLatitude();
            lng = location.getLongitude();
            tv_address.setText(temp);

            // Stopping after the first accepted fix keeps lat, lng and the shown address from
            // changing before submit.
            mLocClient.stop();
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the client again for the case where no fix was ever accepted.
        mLocClient.stop();
        mLocClient = null;
    }


    private void requestPermission() {
        // Camera and both storage permissions are requested together; on grant, the picture source
        // sheet opens.
        String[] permission = {
                Permission.CAMERA,
                Permission.READ_EXTERNAL_STORAGE,
                Permission.WRITE_EXTERNAL_STORAGE};

        AndPermission.with(this).runtime().permission(permission).onGranted(new Action<List<String>>() {
            @Override
            public void onAction(List<String> permissions) {
                openSelectImage();
            }
        }).onDenied(new Action<List<String>>() {
            @Override
            public void onAction(@NonNull List<String> permissions) {
                // Only a permanent denial leads to the settings dialog; an ordinary denial does
                // nothing.
                if (AndPermission.hasAlwaysDeniedPermission(ctx, permissions)) {
                    showSettingDialog(ctx, permissions);
                }
            }
        }).start();
    }


    /**
     * Display setting dialog.
     */
    public void showSettingDialog(Context context, final List<String> permissions) {
        AlertUtil.AlertDialogPermission(this, context.getString(R.string.message_permission_always_failed, TextUtils.join("\n", Permission.transformText(context, permissions))), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                setPermission();
            }
        });
    }

    private void setPermission() {
        // After the user comes back from the system settings screen, permissions are requested
        // again, so a grant made there goes straight on to the picker.
        AndPermission.with(this)
                .runtime()
                .setting()
                .onComeback(new Setting.Action() {
                    @Override
                    public void onAction() {
                        requestPermission();
                    }
                })
                .start();
    }

}
