/*
 * Shows the signed-in member's profile and lets them replace their avatar, with the other rows
 * opening separate screens. Each time the screen resumes, init copies the stored UserInfo into the
 * views. Tapping the avatar row starts a chain: requestPermission, then openSelectImage (camera or
 * album), then compressUpload, initUploadImg (multipart file upload), uploadHead (sends the
 * returned value as the new head), and finally the local UserInfo is saved and the image redrawn.
 * compressUpload opens a progress dialog that the later steps close; each error branch closes it,
 * and a successful upload leaves it open until uploadHead gets a response.
 */
package com.mellerex.home.activity.user;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.finalteam.rxgalleryfinal.RxGalleryFinalApi;
import cn.finalteam.rxgalleryfinal.bean.ImageCropBean;
import cn.finalteam.rxgalleryfinal.rxbus.RxBusResultDisposable;
import cn.finalteam.rxgalleryfinal.rxbus.event.ImageRadioResultEvent;
import cn.finalteam.rxgalleryfinal.utils.Logger;
import cn.finalteam.rxgalleryfinal.utils.MediaScanner;

import com.bigkoo.alertview.OnItemClickListener;
import com.mellerex.home.R;
import com.mellerex.home.base.API;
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
import com.lzy.okgo.request.PostRequest;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Permission;
import com.yanzhenjie.permission.Setting;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * The fields are only the views found in initView; the profile data itself is read fresh from
 * storage in init rather than kept here.
 */
public class MemberInfoActivity extends BaseActivity {
    ImageView iv_head;
    /**
     * ll_shiming_big is the identity-detail block that init makes visible when authentication is
     * complete; the other groups are tappable rows.
     */
    ViewGroup ll_head, ll_code, ll_nickname, ll_type, ll_shiming, ll_shiming_big;
    //微动码，昵称，角色标签，认证状态，姓名，性别，身份证，民族，住址，签发机关，有效期
    TextView tv_number, tv_nickname, tv_type, tv_check, tv_name, tv_sex, tv_idcard, tv_nation, tv_address, tv_mechanism, tv_term;

    /**
     * Nothing is loaded here because init runs from onResume instead, so the views are refilled
     * every time the screen comes back to the front.
     */
    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        // The layout must be set before any findViewById call below, or those lookups return null.
        setContentView(R.layout.activity_member_info);
        ViewUtil.setHead(this, "个人信息");
        ViewUtil.setBackBtn(this);
        ll_head = (ViewGroup) findViewById(R.id.ll_head);
        ll_code = (ViewGroup) findViewById(R.id.ll_code);
        ll_nickname = (ViewGroup) findViewById(R.id.ll_nickname);
        ll_type = (ViewGroup) findViewById(R.id.ll_type);
        ll_shiming = (ViewGroup) findViewById(R.id.ll_shiming);
        ll_shiming_big = (ViewGroup) findViewById(R.id.ll_shiming_big);
        iv_head = (ImageView) findViewById(R.id.iv_head);
        tv_number = (TextView) findViewById(R.id.tv_number);
        tv_nickname = (TextView) findViewById(R.id.tv_nickname);
        tv_type = (TextView) findViewById(R.id.tv_type);
        tv_check = (TextView) findViewById(R.id.tv_check);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_sex = (TextView) findViewById(R.id.tv_sex);
        tv_idcard = (TextView) findViewById(R.id.tv_idcard);
        tv_nation = (TextView) findViewById(R.id.tv_nation);
        tv_address = (TextView) findViewById(R.id.tv_address);
        tv_mechanism = (TextView) findViewById(R.id.tv_mechanism);
        tv_term = (TextView) findViewById(R.id.tv_term);
    }

    @Override
    protected void initListener() {
        // Every row routes to this activity's onClick; ll_shiming is not wired here but in init,
        // on every resume.
        ll_head.setOnClickListener(this);
        ll_code.setOnClickListener(this);
        ll_nickname.setOnClickListener(this);
        ll_type.setOnClickListener(this);
        ViewUtil.colseSoftInput(this, R.id.activity_main);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refilling on resume lets values changed while another screen was in front, such as the
        // nickname or role, show up when the user returns here.
        init();
    }

    private void init() {
        // Display data comes from CommonUtil.getUserInfo, while the upload steps read and update
        // MyApplication's UserInfo.
        UserInfo userInfo = CommonUtil.getUserInfo();
        ImageLoadUtil.displayImage(userInfo.getHead(), iv_head);
        tv_number.setText(userInfo.getCode());
        tv_nickname.setText(userInfo.getNickName());
        tv_type.setText(userInfo.getTags());
        // Status 0 to 3 map to the four labels; any other value leaves tv_check with whatever text
        // it already had.
        if (userInfo.getAuthStatus() == 0) { //未实名
            tv_check.setText("未认证");
        } else if (userInfo.getAuthStatus() == 1) { //已提交信息认证中
            tv_check.setText("认证中");
        } else if (userInfo.getAuthStatus() == 2) { //认证完成
            tv_check.setText("已认证");
            // Only status 2 reveals the detail block; no branch hides it again.
            ll_shiming_big.setVisibility(View.VISIBLE);
        } else if (userInfo.getAuthStatus() == 3) {  //认证失败
            tv_check.setText("认证失败");
        }

        // Setting the listener again on each resume just replaces the same listener, so repeated
        // resumes add no duplicate handlers.
        ll_shiming.setOnClickListener(this);
        tv_name.setText(userInfo.getName());
        // Gender 0 shows female, 1 male and 2 unknown; any other value leaves tv_sex unchanged.
        if (userInfo.getGender() == 0) {
            tv_sex.setText("女");
        } else if (userInfo.getGender() == 1) {
            tv_sex.setText("男");
        } else if (userInfo.getGender() == 2) {
            tv_sex.setText("未知");
        }
        tv_idcard.setText(userInfo.getCardNo());
        tv_nation.setText(userInfo.getNation());
        tv_address.setText(userInfo.getHouseholdAddress());
        tv_mechanism.setText(userInfo.getDuplicated());
        tv_term.setText(userInfo.getCardTime());
    }

    @Override
    public void onClick(View view) {
        // The keyboard is closed before any action so it does not stay open over the next screen
        // or dialog.
        ViewUtil.colseSoftInput(this);
        Intent it;
        switch (view.getId()) {
            case R.id.ll_head: //更改头像
                // The avatar flow is gated on permissions; openSelectImage is only reached from
                // requestPermission's granted callback.
                requestPermission();
                break;
            case R.id.ll_code: //微动码
                it = new Intent(this, UserCodeActivity.class);
                startActivity(it);
                break;
            case R.id.ll_nickname: //更改昵称
                it = new Intent(this, UserUpdateNameActivity.class);
                startActivity(it);
                break;
            case R.id.ll_type: //更改类型
                it = new Intent(this, SelectUserTypeListActivity.class);
                startActivity(it);
                break;
            case R.id.ll_shiming: //实名认证
                it = new Intent(this, MemberAuthenticationActivity.class);
                startActivity(it);
                break;
        }
    }

    public void openSelectImage() {
        // The sheet lists two choices, so position 0 is the camera and 1 the album; any other
        // position does nothing.
        AlertUtil.SheetAlertDialogIOS(this, "上传图片", new String[]{"拍照", "从相册中选择"}, new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {

                switch (position) {
                    case 0: //调用相机
                        // The camera path does not return here; its photo arrives through
                        // onActivityResult.
                        RxGalleryFinalApi.openZKCamera(MemberInfoActivity.this); //打开相机
                        break;
                    case 1:  //打开相册
                        RxGalleryFinalApi.openRadioSelectImage(MemberInfoActivity.this, new RxBusResultDisposable<ImageRadioResultEvent>() {
                            @Override
                            protected void onEvent(ImageRadioResultEvent imageRadioResultEvent) throws Exception {
                                Logger.i("单选图片的回调");
                                // Only the original full-size path is used for upload; a null
                                // event or result means nothing is uploaded and no dialog is
                                // opened.
                                if (imageRadioResultEvent != null && imageRadioResultEvent.getResult() != null) {
                                    ImageCropBean imageCropBean = imageRadioResultEvent.getResult();
                                    String originalPath = imageCropBean.getOriginalPath();
                                    imageCropBean.getCropPath();
                                    imageCropBean.getThumbnailBigPath();
                                    imageCropBean.getThumbnailSmallPath();
                                    //使用原图路径压缩上传
                                    compressUpload(originalPath);
                                }
                            }
                        }, true);
                        break;
                    default:
                        break;
                }
            }
        }, true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only this request code with an OK result starts an upload; a cancelled capture or any
        // other result just logs.
        if (requestCode == 19001 && resultCode == RESULT_OK) {
            // The captured photo's path is read from the library's static fileImagePath rather
            // than from the returned Intent.
            String imagePath = RxGalleryFinalApi.fileImagePath.getPath();
            compressUpload(imagePath);

            Logger.i("拍照OK，图片路径:" + imagePath);
            RxGalleryFinalApi.openZKCameraForResult(this,
                    new MediaScanner.ScanCallback() {
                        @Override
                        public void onScanCompleted(String[] paths) {
                            Logger.i(String.format("拍照成功,图片存储路径:%s", paths[0]));
                        }
                    });
        } else {
            Logger.i("失敗");
        }
    }

    public void compressUpload(String imagePath) {
        // The dialog opened here stays up through compression, upload and the profile update;
        // every exit in the later callbacks must close it.
        showProgressDialog("上传中...");
        // The image is first shrunk by ImageTools, and Luban then compresses that smaller file.
        File smallFile = ImageTools.getSmallFile(imagePath);
        Luban.with(this)
                .load(smallFile)
                .ignoreBy(100)
                .filter(new CompressionPredicate() {
                    @Override
                    public boolean apply(String path) {
                        // Empty paths and GIFs are excluded from compression; the path is
                        // lowercased first, so "photo.GIF" is also skipped.
                        return !(TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif"));  //不压缩gif
                    }
                })
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(File file) {
                        // Integer division truncates, for example 153700 bytes logs as 150KB.
                        long length = file.length();
                        Log.d("lubanLog", "new／图片的大小为：" + length / 1024 + "KB");
                        //压缩完成后上传
                        initUploadImg(file);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A compression failure never reaches initUploadImg, so the dialog has to
                        // be closed here.
                        AlertUtil.toast(ctx, "图片压缩上传失败");
                        closeProgressDialog();
                    }
                }).launch();    //启动压缩

    }

    //头像修改
    public void initUploadImg(File newFile) {
        // The access token comes from the application-held UserInfo, the same object uploadHead
        // later updates.
        UserInfo userInfo = MyApplication.getApplication().getUserInfo();
        // The compressed file goes as the multipart part named "file"; tagging with this activity
        // ties the request to it.
        PostRequest post = OkGo.post("https://api.app.example/oss/upload/local")
                .tag(this)
                .isMultipart(true)
                .headers("access-token", userInfo.getAccessToken())
                .params("file", newFile);
        post.execute(new StringCallback() {
            @Override
            public void onSuccess(final String body, Call call, Response response) {
                // The response is handled on the UI thread because it closes the dialog and shows
                // toasts.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        BaseData baseData = JsonUtils.getData(body);
                        // On a failed result the chain stops here, so the dialog is closed now; on
                        // success it stays open while uploadHead runs.
                        if (!baseData.isOk(ctx)) {
                            closeProgressDialog();
                            AlertUtil.toast(ctx, baseData.getMsg());
                            return;
                        }
                        // The server's data string is the new head value passed on to uploadHead.
                        IStringData stringData = JsonUtils.fromJson(body, IStringData.class);
                        uploadHead(stringData.getData());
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

    //上传成功提交服务器
    public void uploadHead(final String head) {
        // The update body carries only the head field, so it changes only the avatar.
        Map<String, Object> params = new HashMap<>();
        params.put("head", head); //头像
        JSONObject jsonObject = CommonUtil.getJSONObject(params);
        PostRequest post = OkHttpUtil.post("https://api.app.example/front/member/updateInfo")
                .tag(this)
                .cacheMode(CacheMode.DEFAULT)
                .upJson(jsonObject);
        post.execute(new StringCallback() {
            @Override
            public void onSuccess(final String body, Call call, Response response) {
                // The dialog is closed before the result check so both the success and the failure
                // branch end with it dismissed.
                closeProgressDialog();
                BaseData baseData = JsonUtils.getData(body);
                if (!baseData.isOk(ctx)) {
                    AlertUtil.toast(ctx, baseData.getMsg());
                    return;
                }
                // The server's message is shown on success too, not only on failure.
                AlertUtil.toast(ctx, baseData.getMsg());
                //更新信息
                UserInfo userInfo = MyApplication.getApplication().getUserInfo();
                // The head is changed on the in-memory UserInfo, persisted under
                // API.FILE_USER_INFO and redrawn at once, without waiting for the next onResume.
                userInfo.setHead(head);
                CommonUtil.saveFileData(MemberInfoActivity.this, userInfo, API.FILE_USER_INFO);
                ImageLoadUtil.displayImage(userInfo.getHead(), iv_head);
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                AlertUtil.toast(ctx, e.getMessage());
                closeProgressDialog();
            }
        });
    }


    //    -----------------------------------图片权限-----------------------------------------------
    private void requestPermission() {
        // Camera and storage permissions are requested together because the sheet can lead to
        // either the camera or the album.
        String[] mPermissionList = new String[]{
                Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        };
        AndPermission.with(this)
                .runtime()
                .permission(mPermissionList)
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        openSelectImage();
                    }
                })
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(@NonNull List<String> permissions) {
                        // A plain denial does nothing, so the user can tap again; only permissions
                        // marked as always denied lead to the settings dialog, since the system
                        // will no longer prompt for them.
                        if (AndPermission.hasAlwaysDeniedPermission(ctx, permissions)) {
                            showSettingDialog(ctx, permissions);
                        }
                    }
                })
                .start();
    }

    public void showSettingDialog(final Context context, final List<String> permissions) {
        // Confirming the dialog sends the user to the app's system settings through setPermission.
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                setPermission();
            }
        };

        // The permission names are turned into readable labels and joined one per line into the
        // resource message.
        List<String> permissionNames = Permission.transformText(context, permissions);
        String message = context.getString(R.string.message_permission_always_failed, TextUtils.join("\n", permissionNames));

        AlertUtil.AlertDialogPermission(this, message, listener);
    }

    private void setPermission() {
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
