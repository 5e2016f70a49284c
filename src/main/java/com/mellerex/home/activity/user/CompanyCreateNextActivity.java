/*
 * Finishes company account registration: the company fields from the previous screen's intent
 * extras are gathered into mapData, images are captured or picked and uploaded, and the result is
 * posted to the business save endpoint. ID card sides go through the OCR SDK's camera and
 * recognizer. The business license goes through a permission check, a camera-or-gallery sheet,
 * compression and a multipart upload. The returned license URL is kept in url3 and as the tag of
 * iv_image_zz. The OCR camera can only open after the asynchronous token request started in
 * initView has succeeded. A successful save opens CompanyCreateStateActivity with a type that
 * depends on whether a user is logged in.
 */
package com.mellerex.home.activity.user;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import cn.finalteam.rxgalleryfinal.RxGalleryFinalApi;
import cn.finalteam.rxgalleryfinal.bean.ImageCropBean;
import cn.finalteam.rxgalleryfinal.rxbus.RxBusResultDisposable;
import cn.finalteam.rxgalleryfinal.rxbus.event.ImageRadioResultEvent;
import cn.finalteam.rxgalleryfinal.utils.Logger;
import cn.finalteam.rxgalleryfinal.utils.MediaScanner;

import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.AccessToken;
import com.baidu.ocr.sdk.model.IDCardParams;
import com.baidu.ocr.sdk.model.IDCardResult;
import com.baidu.ocr.ui.camera.CameraActivity;
import com.baidu.ocr.ui.camera.CameraNativeHelper;
import com.bigkoo.alertview.OnItemClickListener;
import com.mellerex.home.R;
import com.mellerex.home.activity.test.FileUtil;
import com.mellerex.home.base.BaseActivity;
import com.mellerex.home.base.MyApplication;
import com.mellerex.home.bean.BaseData;
import com.mellerex.home.bean.IData.IStringData;
import com.mellerex.home.bean.UserInfo;
import com.mellerex.home.okhttp.OkHttpUtil;
import com.mellerex.home.util.AlertUtil;
import com.mellerex.home.util.CommonUtil;
import com.mellerex.home.util.ImageLoadUtil;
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
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class CompanyCreateNextActivity extends BaseActivity {
    /**
     * Each view's tag holds the local path or uploaded URL of its image. A null tag means that
     * image has not been provided yet.
     */
    ImageView iv_image_zm, iv_image_fm, iv_image_zz;
    /**
     * Request fields sent as JSON by submit. They are filled from intent extras here and completed
     * with license and memberId just before posting.
     */
    Map<String, Object> mapData = new HashMap<>();

    @Override
    protected void initView() {
        setContentView(R.layout.activity_company_create_next);
        ViewUtil.setHead(this, "企业账户");
        ViewUtil.setBackBtn(this);
        iv_image_zm = findViewById(R.id.iv_image_zm);
        iv_image_fm = findViewById(R.id.iv_image_fm);
        iv_image_zz = findViewById(R.id.iv_image_zz);
        // Starts the token request early so the asynchronous callback can set hasGotToken before
        // the user taps an ID card image; openFront refuses to open the camera until then.
        initAccessToken();
    }

    @Override
    protected void initListener() {
        ViewUtil.colseSoftInput(this, R.id.activity_main);
        findViewById(R.id.iv_image_zm).setOnClickListener(this);
        findViewById(R.id.iv_image_fm).setOnClickListener(this);
        findViewById(R.id.iv_image_zz).setOnClickListener(this);
        findViewById(R.id.tv_next).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // A missing extra is stored as null under its key. memberPhone is later read with toString
        // when no user is logged in, so in that case it must be present.
        mapData.put("name", getIntent().getStringExtra("name"));
        mapData.put("creditCode", getIntent().getStringExtra("creditCode"));
        mapData.put("nature", getIntent().getStringExtra("nature"));
        mapData.put("scope", getIntent().getStringExtra("scope"));
        mapData.put("city", getIntent().getStringExtra("city"));
        mapData.put("area", getIntent().getStringExtra("area"));
        mapData.put("address", getIntent().getStringExtra("address"));
        mapData.put("serviceInfo", getIntent().getStringExtra("serviceInfo"));
        mapData.put("corporations", getIntent().getStringExtra("corporations"));
        mapData.put("phone", getIntent().getStringExtra("phone"));
        mapData.put("memberName", getIntent().getStringExtra("memberName"));
        mapData.put("memberPhone", getIntent().getStringExtra("memberPhone"));
        UserInfo userInfo = CommonUtil.getUserInfo();
        if (userInfo != null) {
            // memberId is only set here when a user exists; submit sets it again either way before
            // posting.
            mapData.put("memberId", userInfo.getId());
        }
    }

    @Override
    public void onClick(View v) {
        ViewUtil.colseSoftInput(this);
        switch (v.getId()) {
            case R.id.iv_image_zm:
                // The front and back strings are sent to the camera as contentType and must match
                // exactly the values onActivityResult compares against.
                openFront("IDCardFront");
                break;
            case R.id.iv_image_zz:
                // The license image goes through runtime permissions first; only a grant leads on
                // to openSelectImage.
                requestPermission();
                break;
            case R.id.iv_image_fm:
                openFront("IDCardBack");
                break;
            case R.id.tv_next:
                submit();
                break;
        }
    }

    /**
     * The camera writes its photo to the FileUtil save file, and onActivityResult reads that same
     * path back. Both ID card sides therefore share one file, and each capture replaces the
     * previous one.
     */
    private void openFront(String type) {
        if (!checkTokenStatus()) {
            return;
        }
        Intent intent = new Intent(CompanyCreateNextActivity.this, CameraActivity.class);
        intent.putExtra("outputFilePath",
                FileUtil.getSaveFile(getApplication()).getAbsolutePath());
        intent.putExtra("nativeEnable",
                true);
        intent.putExtra("nativeEnableManual", true);
        intent.putExtra("contentType", type);
        startActivityForResult(intent, REQUEST_CODE_CAMERA);
    }

    /**
     * Separates OCR camera results from the picker codes 201 and 202 and the gallery camera code
     * 19001 in onActivityResult.
     */
    private static final int REQUEST_CODE_CAMERA = 102;

    /**
     * Set to true only in the token success callback and never reset. checkTokenStatus reads it.
     */
    private boolean hasGotToken = false;

    private void initAccessToken() {
        OCR.getInstance().initAccessToken(new OnResultListener<AccessToken>() {
            @Override
            public void onResult(AccessToken accessToken) {
                // The token value itself is discarded; only reaching this callback matters.
                accessToken.getAccessToken();
                hasGotToken = true;
            }

            @Override
            public void onError(OCRError error) {
                error.printStackTrace();
                // Posted through runOnUiThread so the toast appears on the main thread whichever
                // thread delivers the error.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        AlertUtil.toast(CompanyCreateNextActivity.this, "licence方式获取token失败" + error.getMessage());
                    }
                });
            }
        }, getApplicationContext());
    }

    /**
     * Returns the flag as is. When it is false it also toasts a "try again later" message, so
     * callers just return.
     */
    private boolean checkTokenStatus() {
        if (!hasGotToken) {
            AlertUtil.toast(getApplicationContext(), "数据初始化中,请稍后重试.");
        }
        return hasGotToken;
    }

    /**
     * Picker request codes. data.getData() is read without a null check, so results for these
     * codes must carry a content URI.
     */
    private static final int REQUEST_CODE_PICK_IMAGE_FRONT = 201;
    private static final int REQUEST_CODE_PICK_IMAGE_BACK = 202;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUEST_CODE_PICK_IMAGE_FRONT && resultCode == Activity.RESULT_OK) {
            Uri uri = data.getData();
            String filePath = getRealPathFromURI(uri);
            recIDCard("front", filePath);
        }

        if (requestCode == REQUEST_CODE_PICK_IMAGE_BACK && resultCode == Activity.RESULT_OK) {
            Uri uri = data.getData();
            String filePath = getRealPathFromURI(uri);
            recIDCard("back", filePath);
        }

        // The path is rebuilt from FileUtil rather than read from data, because the camera wrote
        // to the path given in openFront. A result with an empty or unrecognised contentType is
        // ignored.
        if (requestCode == REQUEST_CODE_CAMERA && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                String contentType = data.getStringExtra("contentType");
                String filePath = FileUtil.getSaveFile(getApplicationContext()).getAbsolutePath();
                if (!TextUtils.isEmpty(contentType)) {
                    if ("IDCardFront".equals(contentType)) {
                        recIDCard("front", filePath);
                    } else if ("IDCardBack".equals(contentType)) {
                        recIDCard("back", filePath);
                    }
                }
            }
        }
        // 19001: RxGalleryFinal camera request code
        if (requestCode == 19001 && resultCode == RESULT_OK) {
            //拍照后数据
            String photoPath = RxGalleryFinalApi.fileImagePath.getPath();
            // photoPath comes from the static path the gallery library filled when its camera was
            // opened. The upload starts first; afterwards the library is called with a scan
            // callback that logs the first stored path. The return ends result handling for this
            // code.
            String message = "拍照OK，图片路径:" + photoPath;
            compressUpload(photoPath);
            Logger.i(message);
            RxGalleryFinalApi.openZKCameraForResult(this, new MediaScanner.ScanCallback() {
                @Override
                public void onScanCompleted(String[] paths) {
                    Logger.i(String.format("拍照成功,图片存储路径:%s", paths[0]));
                }
            });

            return;
        }
    }

    private void recIDCard(final String idCardSide, String filePath) {
        // The progress HUD stays up until one of the two recognizer callbacks dismisses it.
        mSVProgressHUD.showWithStatus("加载中...");
        Bitmap bitmap = ImageLoadUtil.getLoacalBitmap(filePath);
        if ("front".equals(idCardSide)) {
            iv_image_zm.setImageBitmap(bitmap);
            // The front image is copied to pic0.jpg in app storage, and that copy becomes the tag.
            // This keeps it intact when a later back capture rewrites the shared camera file; the
            // back tag keeps the shared path.
            String trainingDataUrl = getFilesDir() + "/pic0.jpg";
            CommonUtil.copySdcardFile(filePath, trainingDataUrl);
            iv_image_zm.setTag(trainingDataUrl);
        } else {
            iv_image_fm.setImageBitmap(bitmap);
            iv_image_fm.setTag(filePath);
        }

        IDCardParams param = new IDCardParams();
        param.setImageFile(new File(filePath));
// 设置身份证正反面
        param.setIdCardSide(idCardSide);
// 设置方向检测
        param.setDetectDirection(true);
// 设置图像参数压缩质量0-100
        param.setImageQuality(20);

        // A non-null result is passed on to initInfo with its side. A null result only dismisses
        // the HUD.
        OCR.getInstance().recognizeIDCard(param, new OnResultListener<IDCardResult>() {
            @Override
            public void onResult(IDCardResult result) {
                mSVProgressHUD.dismiss();
                if (result != null) {
                    initInfo(idCardSide, result);
                }
            }

            @Override
            public void onError(OCRError error) {
                mSVProgressHUD.dismiss();
                AlertUtil.toast(CompanyCreateNextActivity.this, "图片识别失败，请更换图片重试");
            }
        });
    }

    /**
     * Returns the URI's own path when the resolver gives no cursor. Otherwise it returns the media
     * DATA column of the first row and closes the cursor.
     */
    private String getRealPathFromURI(Uri contentUri) {
        String result;
        Cursor cursor = getContentResolver().query(contentUri, null, null, null, null);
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

    @Override
    protected void onDestroy() {
// 释放内存资源
        CameraNativeHelper.release();
        super.onDestroy();
    }

    /**
     * Server URLs returned by uploads. An empty string means not uploaded yet, and submit rejects
     * that.
     */
    String url1 = "", url2 = "", url3 = "";

    public void initInfo(final String idCardSide, IDCardResult result) {
        "front".equals(idCardSide);
    }

    /**
     * Requires all three image tags before starting. It then uploads the front with type 1 and the
     * back with type 2, and each upload's response stores its URL.
     */
    private void toNext() {
        Object url1 = iv_image_zm.getTag();
        Object url2 = iv_image_fm.getTag();
        Object url3 = iv_image_zz.getTag();
        if (url1 == null || url2 == null || url3 == null) {
            AlertUtil.toast(CompanyCreateNextActivity.this, "上传图片信息不完整！");
            return;
        }
        mSVProgressHUD.showWithStatus("上传中...");
        upFile(1, url1.toString());
        upFile(2, url2.toString());
    }

    /**
     * Builds a multipart form with a fixed boundary, a constant "p" part and the file part. The
     * access-token header is empty when no user is logged in.
     */
    private void upFile(final int type, String dirxxx) {
        File file = new File(dirxxx);
        RequestBody fileRQ = RequestBody.create(MediaType.parse("application/octet-stream"), file);
        RequestBody body = new MultipartBody.Builder("xx--------------------------------------------------------------xx")
                .setType(MultipartBody.FORM)
                .addFormDataPart("p", "66")
                .addFormDataPart("file", "testFile1.jpg", fileRQ)
                .build();
        final UserInfo userInfo = MyApplication.getApplication().getUserInfo();
        String access_token = "";
        if (userInfo != null) {
            access_token = userInfo.getAccessToken();
        }

        Request request = new Request.Builder()
                .header("access-token", access_token)
                .url("https://api.company.example/oss/upload/local")
                .post(body)
                .build();

        OkHttpClient okHttpClient = new OkHttpClient();
        Call call = okHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                CompanyCreateNextActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(CompanyCreateNextActivity.this, e.toString(), Toast.LENGTH_SHORT).show();
                        mSVProgressHUD.dismiss();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read on the OkHttp callback thread, and only the resulting string is
                // handed to the UI thread.
                final String string = response.body().string();
                CompanyCreateNextActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        BaseData baseData = JsonUtils.getData(string);
                        if (!baseData.isOk()) {
                            AlertUtil.toast(ctx, baseData.getMsg());
                            return;
                        }
                        IStringData iData = JsonUtils.fromJson(string, IStringData.class);
                        // Type 1 fills url1, type 2 fills url2, and any other value fills url3.
                        // submit then runs after each stored URL.
                        if (type == 1) {
                            url1 = iData.getData();
                        } else if (type == 2) {
                            url2 = iData.getData();
                        } else {
                            url3 = iData.getData();
                        }
                        submit();
                    }
                });
            }
        });
    }

    public void submit() {
        url1 = "a";
        url2 = "a";
        // Any empty URL stops the save with a prompt to upload the business license.
        if ("".equals(url1) || "".equals(url2) || "".equals(url3)) {
            AlertUtil.toast(ctx, "请上传营业执照复印件或扫描件");
            return;
        }
        mSVProgressHUD.showWithStatus("上传中...");

        // The license field carries url3, the URL set by initUploadImg after the license upload
        // succeeds.
        mapData.put("license", url3);
        // memberId falls back to an empty string when logged out, so the key is always present in
        // the JSON.
        if (CommonUtil.getUserInfo() != null) {
            mapData.put("memberId", CommonUtil.getUserInfo().getId());
        } else {
            mapData.put("memberId", "");
        }
        JSONObject jsonObject = CommonUtil.getJSONObject(mapData);
        // On success the HUD is dismissed first. A failing BaseData only toasts its message.
        OkHttpUtil.post("http://api.company.example/front/business/save").tag(this)
                .upJson(jsonObject).cacheMode(CacheMode.DEFAULT).execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                BaseData baseData = JsonUtils.getData(s);
                mSVProgressHUD.dismiss();
                if (!baseData.isOk(CompanyCreateNextActivity.this)) {
                    AlertUtil.toast(CompanyCreateNextActivity.this, baseData.getMsg());
                    return;
                }
                AlertUtil.toast(CompanyCreateNextActivity.this, baseData.getMsg());
                UserInfo userInfo = CommonUtil.getUserInfo();
                Intent intent = new Intent(ctx, CompanyCreateStateActivity.class);
                // When logged out, the state screen gets type 1 and the memberPhone used as the
                // account. When logged in, it gets type 0 and the cached user's state is set to 1.
                if (userInfo == null) {
                    intent.putExtra("phone", mapData.get("memberPhone").toString());
                    intent.putExtra("type", 1);
                } else {
                    intent.putExtra("type", 0);
                    userInfo.setState(1);
                }
                startActivity(intent);
                finish();
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                AlertUtil.toast(CompanyCreateNextActivity.this, e.getMessage());
                mSVProgressHUD.dismiss();
            }
        });
    }

    /**
     * The sheet offers two choices. Position 0 opens the library camera, whose result returns
     * through onActivityResult with code 19001. Position 1 opens a single-image picker whose
     * original path is compressed and uploaded.
     */
    public void openSelectImage() {
        AlertUtil.SheetAlertDialogIOS(this, "上传图片",
                new String[]{"拍照", "从相册中选择"}, new OnItemClickListener() {
                    @Override
                    public void onItemClick(Object o, int position) {
                        switch (position) {
                            case 0:
                                RxGalleryFinalApi.openZKCamera(CompanyCreateNextActivity.this);
                                break;
                            case 1:
                                //单选
                                RxGalleryFinalApi.openRadioSelectImage(CompanyCreateNextActivity.this, new RxBusResultDisposable<ImageRadioResultEvent>() {
                                    @Override
                                    protected void onEvent(ImageRadioResultEvent imageRadioResultEvent) throws Exception {
                                        Logger.i("单选图片的回调");

                                        // Null events or results are ignored, so cancelling the
                                        // picker does nothing.
                                        if (imageRadioResultEvent != null && imageRadioResultEvent.getResult() != null) {
                                            ImageCropBean imageRadioBean = imageRadioResultEvent.getResult();


                                            String filePath = imageRadioBean.getOriginalPath();
                                            String imgUrl1 = imageRadioBean.getCropPath();
                                            String imgUrl2 = imageRadioBean.getThumbnailBigPath();
                                            String imgUrl3 = imageRadioBean.getThumbnailSmallPath();

                                            compressUpload(filePath);
                                        }
                                    }
                                }, true);
                                break;
                        }
                    }
                }, true);
    }

    /**
     * The progress dialog opens here and is closed by initUploadImg's callbacks, or on compression
     * error. The file is first shrunk by ImageTools, then passed to Luban, where ignoreBy(100)
     * leaves files of 100 KB or less uncompressed.
     */
    public void compressUpload(String url) {
        showProgressDialog("上传中...");
        File url1_file = ImageTools.getSmallFile(url);
        Luban.with(this).load(url1_file).ignoreBy(100)
                .filter(new CompressionPredicate() {
                    @Override
                    public boolean apply(String path) {
                        // Rejects empty paths and GIFs regardless of case. For example, "a.GIF"
                        // lowercases to "a.gif", so apply returns false and that file is not
                        // compressed.
                        return !(TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif"));
                    }
                })
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(File file) {
                        // 压缩成功后调用，返回压缩后的图片文件
                        Log.d("lubanLog", "new／图片的大小为：" + file.length() / 1024 + "KB");
                        initUploadImg(file);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // 当压缩过程出现问题时调用
                        AlertUtil.toast(ctx, "图片压缩上传失败");
                        closeProgressDialog();
                    }
                }).launch();
    }

    /**
     * Uploads the compressed license as a multipart "file" parameter. On a successful response it
     * sets url3 and the iv_image_zz tag, which together satisfy both toNext's tag check and
     * submit's URL check.
     */
    public void initUploadImg(File file) {
        OkGo.post("http://api.company.example/oss/upload/local").tag(this)
                .isMultipart(true)
                .params("file", file)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(final String s, Call call, Response response) {
                        CompanyCreateNextActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                closeProgressDialog();
                                BaseData baseData = JsonUtils.getData(s);
                                // A failed BaseData leaves url3 and the tag unchanged, so the
                                // license still counts as missing.
                                if (!baseData.isOk(ctx)) {
                                    AlertUtil.toast(ctx, baseData.getMsg());
                                    return;
                                }
                                IStringData stringData = JsonUtils.fromJson(s, IStringData.class);
                                url3 = stringData.getData();
                                iv_image_zz.setTag(url3);
                                ImageLoadUtil.displayImage(url3, iv_image_zz);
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
     * Only the first grant result is checked. A grant retries the OCR token request; anything else
     * shows a long toast naming READ_PHONE_STATE.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // 此处为android 6.0以上动态授权的回调
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            initAccessToken();
        } else {
            Toast.makeText(getApplicationContext(), "需要android.permission.READ_PHONE_STATE", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Asks for camera and storage access together, and any grant callback opens the image sheet. A
     * denial shows the settings dialog only when a permission is permanently denied; otherwise
     * nothing happens.
     */
    private void requestPermission() {
        String[] permissions = {
                Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        };
        AndPermission.with(this).runtime().permission(permissions).onGranted(new Action<List<String>>() {
            @Override
            public void onAction(List<String> permissions) {
                openSelectImage();
            }
        }).onDenied(new Action<List<String>>() {
            @Override
            public void onAction(@NonNull List<String> permissions) {
                if (AndPermission.hasAlwaysDeniedPermission(ctx, permissions)) {
                    showSettingDialog(ctx, permissions);
                }
            }
        }).start();
    }

    /**
     * The permission names are joined one per line and inserted into the string resource message.
     * Confirming the dialog opens the system settings.
     */
    public void showSettingDialog(Context context, final List<String> permissions) {
        List<String> permissionNames = Permission.transformText(context, permissions);
        String message = context.getString(R.string.message_permission_always_failed,
                TextUtils.join("\n", permissionNames));

        AlertUtil.AlertDialogPermission(this, message, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                setPermission();
            }
        });
    }

    /**
     * On returning from system settings, requestPermission runs again. It then either opens the
     * sheet or shows this dialog once more.
     */
    private void setPermission() {
        AndPermission.with(this).runtime().setting().onComeback(new Setting.Action() {
            @Override
            public void onAction() {
                requestPermission();
            }
        }).start();
    }

}
