/*
 * Builds a circle post from text plus up to maxSize images, uploads the images one at a time, then
 * submits the post. mList backs the grid adapter and holds the chosen images, plus an entry of
 * type 0 that the code treats as the add cell and that uploadImg expects to find last. imgList
 * collects the server's reply for each uploaded image, in mList order. Picking runs
 * openSelectImage(int), then requestPermission, then openSelectImage(), then the camera or
 * gallery, and new images are inserted at mPostion. Saving runs save, uploadImg, compression and
 * uploadFile, and uploadFile calls uploadImg again until every image is uploaded; submit then
 * sends the post.
 */
package com.mellerex.home.activity.demand;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.Toast;

import cn.finalteam.rxgalleryfinal.RxGalleryFinal;
import cn.finalteam.rxgalleryfinal.RxGalleryFinalApi;
import cn.finalteam.rxgalleryfinal.bean.MediaBean;
import cn.finalteam.rxgalleryfinal.imageloader.ImageLoaderType;
import cn.finalteam.rxgalleryfinal.rxbus.RxBusResultDisposable;
import cn.finalteam.rxgalleryfinal.rxbus.event.ImageMultipleResultEvent;
import cn.finalteam.rxgalleryfinal.utils.Logger;

import com.bigkoo.alertview.OnItemClickListener;
import com.mellerex.home.R;
import com.mellerex.home.adapter.ImCircleGridListAdapter;
import com.mellerex.home.base.BaseActivity;
import com.mellerex.home.base.MyApplication;
import com.mellerex.home.bean.BaseData;
import com.mellerex.home.bean.DemandImg;
import com.mellerex.home.bean.IData.IStringData;
import com.mellerex.home.bean.UserInfo;
import com.mellerex.home.okhttp.OkHttpUtil;
import com.mellerex.home.util.AlertUtil;
import com.mellerex.home.util.CommonUtil;
import com.mellerex.home.util.ImageTools;
import com.mellerex.home.util.JsonUtils;
import com.mellerex.home.util.ViewUtil;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.PostRequest;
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

import org.json.JSONObject;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class CreateImCircleActivity extends BaseActivity{
    EditText et_content;
    ImCircleGridListAdapter mAdapter;
    List<DemandImg> mList = new ArrayList<>();
    String imgPath;
    /**
     * Index in mList where newly picked or photographed images are inserted; openSelectImage(int)
     * sets it before the permission request, and the gallery and camera callbacks read it later.
     */
    int mPostion;
    int gzfsType = 1;
    int maxSize = 9;  //最大图片数
    GridView gridView;
    /**
     * Server replies for uploaded images, in mList order; its size is the index of the next image
     * to upload, and save puts this same list object into the request map, so replies added later
     * are still in the map when submit runs.
     */
    List<String> imgList = new ArrayList<>();

    @Override
    protected void initView() {
        setContentView(R.layout.activity_create_imcircle);
        ViewUtil.setBackBtn(this);
        ViewUtil.setHead(this, "");
        // The right header text button sends its clicks to this activity's onClick, which starts
        // save.
        ViewUtil.setRightTextBtn(this, "发布", this);
        et_content = (EditText) findViewById(R.id.et_content);
        gridView = (GridView) findViewById(R.id.grid_view);
    }

    @Override
    protected void initData() {
        // Seeds the grid with one default entry, which the code treats as the add cell (type 0);
        // mList stays non-empty from here on because deletedImg puts such an entry back when none
        // is left.
        mList.add(new DemandImg());
        mAdapter = new ImCircleGridListAdapter(this, mList);
        gridView.setAdapter(mAdapter);

    }

    @Override
    protected void initListener() { }

    @Override
    public void onClick(View v) {
        ViewUtil.colseSoftInput(this);
        int id = v.getId();
        if (id == R.id.head_right_text) {
            save();
        }
    }

    /**
     * Records where picked images should go, then asks for camera and storage permissions; the
     * picker sheet opens only after they are granted.
     */
    public void openSelectImage(int postion) {
        ViewUtil.colseSoftInput(this);
        mPostion = postion;
        requestPermission();
    }

    /**
     * Asks for confirmation, then removes the entry at postion and restores an add cell if the
     * list has none left, as when it held maxSize images.
     */
    public void deletedImg(final int postion) {
        ViewUtil.colseSoftInput(this);
        AlertUtil.AlertDialog(this, "确认删除该图片", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if(which == DialogInterface.BUTTON_POSITIVE) {
                    mList.remove(postion);
                    // Clearing the stored replies makes the next save upload every remaining image
                    // again, because the removal shifts the positions that imgList's size points
                    // to.
                    imgList.clear();
                    boolean addImg = false;
                    for(DemandImg baseData : mList) {
                        if(baseData.getType() == 0) {
                            addImg = true;
                        }
                    }
                    if(!addImg) {
                        mList.add(new DemandImg());
                    }
                    mAdapter.notifyDataSetChanged();
                }
            }
        });
    }
    /**
     * Shows a two-item sheet: item 0 launches the camera, whose photo comes back through
     * onActivityResult, and item 1 opens the multi-select gallery.
     */
    public void openSelectImage() {
        AlertUtil.SheetAlertDialogIOS(this, "上传图片", new String[]{"拍照", "从相册中选择"}, new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                switch (position) {
                    case 0://拍照
                        RxGalleryFinalApi.openZKCamera(CreateImCircleActivity.this);
                        break;
                    case 1:
                        openMulti();//从相册中选择
                        break;
                    default:
                        break;
                }
            }
        }, true);
    }


    private void openMulti() {
        RxGalleryFinal rxGalleryFinal = RxGalleryFinal.with(this)
                .image()
                .multiple();
        // Counts the entries that are real images (type not 0), so the gallery allows only the
        // free slots; with 3 images chosen and maxSize 9 it allows 6 more.
        int select = 0;
        if(mList != null && !mList.isEmpty()) {
            for(DemandImg data : mList) {
                if(data.getType() != 0) {
                    select ++;
                }
            }
        }
        rxGalleryFinal.maxSize(maxSize - select)
                .imageLoader(ImageLoaderType.UNIVERSAL)
                .subscribe(new RxBusResultDisposable<ImageMultipleResultEvent>() {
                    @Override
                    protected void onEvent(ImageMultipleResultEvent imageMultipleResultEvent) throws Exception {
                        List<MediaBean> result =imageMultipleResultEvent.getResult();
                        if(result != null && result.size() > 0) {
                            for(MediaBean MediaBean : result) {
                                // Every result is inserted at the same index, so they end up in
                                // reverse order: picking A then B with mPostion 0 gives B, A, then
                                // the older entries.
                                mList.add(mPostion, new DemandImg(MediaBean.getOriginalPath(), MediaBean.getThumbnailSmallPath()));
                            }
                            // With maxSize images plus the add cell there are maxSize + 1 entries,
                            // and removing index maxSize drops the last entry, which is the add
                            // cell when it sits at the end; the gallery limit keeps the overflow
                            // to one entry.
                            if(mList.size() > maxSize) {
                                mList.remove(maxSize);
                            }
                            mAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                    }
                })
                .openGallery();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 19001 is the request code matched here; the photo path is read from
        // RxGalleryFinalApi.fileImagePath and used as both the full and the thumbnail path, then
        // inserted and trimmed like gallery results.
        if (requestCode == 19001 && resultCode == RESULT_OK) {
            String imagePath = RxGalleryFinalApi.fileImagePath.getPath();
            mList.add(mPostion, new DemandImg(imagePath, imagePath));
            if (mList.size() > maxSize) {
                 mList.remove(maxSize);
            }
            mAdapter.notifyDataSetChanged();
            Logger.i("拍照OK，图片路径:" + imagePath);
        } else {
            Logger.i("失敗");
        }
    }

    /**
     * Only an exactly empty text is rejected, so whitespace-only text passes. The map holds
     * imgList itself, which the uploads fill before submit sends it.
     */
    protected void save() {
        ViewUtil.colseSoftInput(this);
        String s = et_content.getText().toString();
        if("".equals(s)) {
            AlertUtil.toast(this, "还是写点什么吧..");
            return ;
        }
        int type =0;
        if(mList.size() == 1) {
            DemandImg demandImg = mList.get(0);
            type = demandImg.getType();
        }
        Map<String, Object> mapData = new HashMap<>();
        mapData.put("content", s);
        mapData.put("images", imgList);
        mapData.put("style", "");
        // The progress dialog stays up through every upload and the submit; each error path and
        // the submit reply close it.
        showProgressDialog("上传中...");
        uploadImg(mapData);
    }

    public void uploadImg(final Map<String, Object> mapData) {
        // index becomes the number of real images: the size, minus one when the last entry is the
        // add cell. For example [A, B, add] gives 2, and nine images with no add cell give 9.
        int index = mList.size();
        DemandImg demandImg = mList.get(index - 1);
        if(demandImg.getType() == 0) {
            index = mList.size() - 1;
        }

        // Each finished upload calls back here, so this acts as the loop condition. imgList is
        // only cleared when an image is deleted, so saving again after a failure resumes at the
        // first image not yet uploaded.
        if(imgList.size() == index) {
            submit(mapData);
        } else {
            // The next image to upload is the one at position imgList.size(), which keeps the
            // replies aligned with mList order.
            File smallFile = ImageTools.getSmallFile(mList.get(imgList.size()).getImgPath());
            Luban.with(this)
                    .load(smallFile)                                   // 传人要压缩的图片
                    .ignoreBy(100)                                  // 忽略不压缩图片的大小
                    .filter(new CompressionPredicate() {
                        @Override
                        public boolean apply(String path) {
                            return !(TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif"));
                        }
                    })
                    .setCompressListener(new OnCompressListener() { //设置回调
                        @Override
                        public void onStart() {

                        }
                        @Override
                        public void onSuccess(File file) {
                            Log.d("lubanLog", "new／图片的大小为：" + file.length() / 1024 + "KB");
                            uploadFile(mapData, file);
                        }

                        @Override
                        public void onError(Throwable e) {
                            // 图片压缩失败的操作
                            AlertUtil.toast(ctx, "图片压缩上传失败");
                            closeProgressDialog();
                        }
                    })
                    .launch();    //启动压缩
        }
    }

    /**
     * Sends one file as the multipart field file, with the user's access token as a header; an
     * accepted reply's data string is added to imgList and uploadImg moves on to the next image.
     */
    public void uploadFile(final Map<String, Object> mapData, File file) {
        UserInfo user = MyApplication.getApplication().getUserInfo();
        PostRequest post = OkGo.post("https://api.app.example/oss/upload/local")
                .tag(this)
                .isMultipart(true)
                .headers("access-token", user.getAccessToken())
                .params("file", file);
        post.execute(new StringCallback() {
            @Override
            public void onSuccess(final String s, Call call, Response response) {
                // The reply is handled on the UI thread, where the dialog, the toasts and the next
                // uploadImg call run; a rejected reply stops the chain and shows the server
                // message.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        BaseData baseData = JsonUtils.getData(s);
                        if (!baseData.isOk(ctx)) {
                            AlertUtil.toast(ctx, baseData.getMsg());
                            closeProgressDialog();
                            return;
                        }
                        IStringData data = JsonUtils.fromJson(s, IStringData.class);
                        imgList.add(data.getData());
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

    /**
     * Posts the map as JSON; on an accepted reply it returns result code 99 to the caller and
     * closes, which DemandActivity uses to refresh its circle list.
     */
    public void submit(Map<String, Object> mapData) {
        JSONObject jsonObject = CommonUtil.getJSONObject(mapData);
        PostRequest post = OkHttpUtil.post("https://api.app.example/front/circle/save")
                .tag(this)
                .cacheMode(CacheMode.DEFAULT)
                .upJson(jsonObject);
        post.execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                BaseData baseData = JsonUtils.getData(s);
                // The dialog is closed before the reply is checked, so it goes away whether or not
                // the server accepts the post.
                closeProgressDialog();
                if(!baseData.isOk(CreateImCircleActivity.this)) {
                    AlertUtil.toast(CreateImCircleActivity.this, baseData.getMsg());
                    return;
                }
                AlertUtil.toast(CreateImCircleActivity.this, baseData.getMsg());
                setResult(99);
                finish();

            }
            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                AlertUtil.toast(CreateImCircleActivity.this, e.getMessage());
                closeProgressDialog();
            }
        });
    }

    //------------------------------------权限申请 start-------------------------------------------------------
    /**
     * 请求权限
     * 摄像头、读取文件的方法进行权限的判断
     */
    private void requestPermission() {
        String[] permissions = {
                Permission.CAMERA,
                Permission.READ_EXTERNAL_STORAGE,
                Permission.WRITE_EXTERNAL_STORAGE,
        };

        // Granting all three opens the picker sheet; on denial the settings prompt appears only
        // when a permission is denied permanently.
        AndPermission.with(this).runtime().permission(permissions).onGranted(new Action<List<String>>() {
            @Override
            public void onAction(List<String> permissions) {
                openSelectImage();
            }
        }).onDenied(new Action<List<String>>() {
            @Override
            public void onAction(@NonNull List<String> permissions) {
                if (AndPermission.hasAlwaysDeniedPermission(ctx, permissions)) {
                    // 这里使用一个Dialog展示没有这些权限应用程序无法继续运行，询问用户是否去设置中授权。
                    showSettingDialog(ctx, permissions);
                }
            }
        }).start();
    }

    /**
     * Shows the denied permissions as readable text in a dialog whose button leads to the app's
     * permission settings.
     */
    public void showSettingDialog(Context context, List<String> permissions) {
        AlertUtil.AlertDialogPermission(this, context.getString(R.string.message_permission_always_failed,
                TextUtils.join("\n", Permission.transformText(context, permissions)))
                , new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                setPermission();
            }
        });
    }

    /**
     * 设置权限
     */
    private void setPermission() {
        // On return from the settings screen the permissions are requested again, so a grant made
        // there goes straight on to the picker sheet.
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
    //------------------------------------权限申请 end-------------------------------------------------------

}
