/*
 * Shows a web page in an X5 WebView, with the signed-in user's access token in its query string,
 * and exposes a JavaScript bridge named "ic" to that page. Through the bridge the page can set the
 * header title, open the login screen, open a chat screen, or ask for an image upload. An upload
 * runs as a chain of steps: store the page's index, check permissions, offer camera or gallery,
 * compress, then send a multipart POST. The uploaded image's returned value and the stored index
 * go back to the page through its getImg function. The header back button and the hardware back
 * key both step back through WebView history before the activity finishes.
 */
package com.mellerex.home.activity.home;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import cn.finalteam.rxgalleryfinal.RxGalleryFinalApi;
import cn.finalteam.rxgalleryfinal.bean.ImageCropBean;
import cn.finalteam.rxgalleryfinal.rxbus.RxBusResultDisposable;
import cn.finalteam.rxgalleryfinal.rxbus.event.ImageRadioResultEvent;
import cn.finalteam.rxgalleryfinal.utils.Logger;

import com.bigkoo.alertview.OnItemClickListener;
import com.mellerex.home.R;
import com.mellerex.home.activity.user.LoginActivity;
import com.mellerex.home.activity.user.UserInfoChatActivity;
import com.mellerex.home.base.BaseActivity;
import com.mellerex.home.base.MyApplication;
import com.mellerex.home.bean.BaseData;
import com.mellerex.home.bean.IData.IStringData;
import com.mellerex.home.bean.UserInfo;
import com.mellerex.home.util.AlertUtil;
import com.mellerex.home.util.CommonUtil;
import com.mellerex.home.util.ImageTools;
import com.mellerex.home.util.JsonUtils;
import com.mellerex.home.util.ViewUtil;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.PostRequest;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Permission;
import com.yanzhenjie.permission.Setting;

import java.io.File;
import java.util.List;

import org.json.JSONObject;

import okhttp3.Call;
import okhttp3.Response;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class SafeguardWebActivity extends BaseActivity {
    WebView mWebView;
    /**
     * Holds the index the page passed to upload. It is written on the bridge thread and read on
     * the UI thread once the upload response arrives, so a second upload started before the first
     * finishes overwrites it.
     */
    String index;

    @Override
    protected void initView() {
        // The layout has to be set before setBackBtn and initLoadData look up views. initLoadData
        // creates mWebView, and initData later uses it.
        setContentView(R.layout.activity_info_web);
        ViewUtil.setBackBtn(this, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The back button first steps back through page history and only closes the screen
                // when there is no history left.
                if (mWebView != null && mWebView.canGoBack()) {
                    mWebView.goBack();
                } else {
                    finish();
                }
            }
        });
        initLoadData();
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        UserInfo user = CommonUtil.getUserInfo();
        // With no signed-in user the token is an empty string. The random number after "&t=" makes
        // each load's URL different.
        String url = String.format("https://www.service.example/views/safeguard/safeguard.html?token=%s", user != null ? user.getAccessToken() : "") + "&t=" + Math.random();
        mWebView.loadUrl(url);
        mSVProgressHUD.showWithStatus("加载中..");
    }

    public void initLoadData() {
        mWebView = (WebView) findViewById(R.id.webView);
        CommonUtil.initWebViewSettings(mWebView);
        // Only methods marked @android.webkit.JavascriptInterface in JavascriptInterface can be
        // called from the page as ic.method(...).
        mWebView.addJavascriptInterface(new JavascriptInterface(), "ic");
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mSVProgressHUD.showWithStatus("加载中..");
                    }
                });
                // Returning false lets the WebView load the URL itself. The HUD is shown for every
                // navigation the page starts.
                return false;
            }

            @Override
            public void onPageFinished(final WebView view, final String url) {
                super.onPageFinished(view, url);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mSVProgressHUD.showWithStatus("加载中..");
                        mSVProgressHUD.dismiss();
                        // After each page finishes loading, the header text becomes the loaded
                        // document's title.
                        ViewUtil.setHead(SafeguardWebActivity.this, view.getTitle());
                    }
                });
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            private View myVideoView;
            private View myNormalView;
            private IX5WebChromeClient.CustomViewCallback callback;

            // 播放网络视频时全屏会被调用的方法
            @Override
            public void onShowCustomView(View view,
                                         IX5WebChromeClient.CustomViewCallback customViewCallback) {
            }

            @Override
            public boolean onJsAlert(WebView webView, String url, String message, JsResult result) {
                return super.onJsAlert(null, url, message, result);
            }

            @Override
            public boolean onJsConfirm(WebView webView, String url, String message,
                                       JsResult result) {
                return super.onJsConfirm(webView, url, message, result);
            }

            // 视频播放退出全屏会被调用的
            @Override
            public void onHideCustomView() {
                // The callback is cleared after it is notified, so a repeated hide does not notify
                // it again.
                if (callback != null) {
                    callback.onCustomViewHidden();
                    callback = null;
                }
                if (myVideoView != null) {
                    ViewGroup parent = (ViewGroup) myVideoView.getParent();
                    parent.removeView(myVideoView);
                    parent.addView(myNormalView);
                }
            }
        });
    }

    /**
     * The page calls these methods on a WebView background thread, not the UI thread. That is why
     * setTitle and upload post their UI work with runOnUiThread.
     */
    public class JavascriptInterface {
        @android.webkit.JavascriptInterface
        public void setTitle(final String title) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ViewUtil.setHead(SafeguardWebActivity.this, title);
                }
            });
        }

        @android.webkit.JavascriptInterface
        public void loginOut() {
            startActivity(new Intent(ctx, LoginActivity.class));
        }

        @android.webkit.JavascriptInterface
        public void upload(String index) {
            // The index has to be stored before the asynchronous chain starts, because
            // initUploadImg reads it only after compression and the network call finish.
            SafeguardWebActivity.this.index = index;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    requestPermission();
                }
            });
        }

        @android.webkit.JavascriptInterface
        public void toChat(String id) {
            // Without a signed-in user, the login screen opens instead of the chat. The chat
            // screen gets the page's id as the "id" extra.
            if (MyApplication.getApplication().getUserInfo() == null) {
                startActivity(new Intent(ctx, LoginActivity.class));
            } else {
                Intent intent = new Intent(ctx, UserInfoChatActivity.class);
                intent.putExtra("id", id);
                ctx.startActivity(intent);
            }
        }

    }

    public void openSelectImage() {
        // Item 0 opens the camera, and its photo comes back through onActivityResult. Item 1 opens
        // single-image gallery selection, and its result comes back as an RxBus event.
        AlertUtil.SheetAlertDialogIOS(this, "上传图片", new String[]{"拍照", "从相册中选择"}, new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                switch (position) {
                    case 0:
                        RxGalleryFinalApi.openZKCamera(SafeguardWebActivity.this);
                        break;
                    case 1:
                        RxGalleryFinalApi.openRadioSelectImage(SafeguardWebActivity.this, new RxBusResultDisposable<ImageRadioResultEvent>() {

                            @Override
                            protected void onEvent(ImageRadioResultEvent imageRadioResultEvent) throws Exception {
                                Logger.i("单选图片的回调");
                                if (imageRadioResultEvent != null && imageRadioResultEvent.getResult() != null) {
                                    ImageCropBean imageBean = imageRadioResultEvent.getResult();
                                    String mOriginalPath = imageBean.getOriginalPath();
                                    imageBean.getCropPath();
                                    imageBean.getThumbnailBigPath();
                                    imageBean.getThumbnailSmallPath();
                                    // Only the original, uncropped path is compressed and
                                    // uploaded.
                                    compressUpload(mOriginalPath);
                                }
                            }
                        }, true);
                        break;
                }
            }
        }, true);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The photo path is read from the static RxGalleryFinalApi.fileImagePath, not from the
        // returned Intent. Any other request code, or a cancelled capture, only logs a failure.
        if (requestCode == 19001 && resultCode == Activity.RESULT_OK) {
            String imagePath = RxGalleryFinalApi.fileImagePath.getPath();
            compressUpload(imagePath);
            Logger.i("拍照OK，图片路径:" + imagePath);
        } else {
            Logger.i("失敗");
        }
    }

    public void compressUpload(String imagePath) {
        // The dialog opened here is closed on a compression error, or later in initUploadImg when
        // the server responds with success or an error.
        showProgressDialog("上传中...");
        File file = ImageTools.getSmallFile(imagePath);
        // ImageTools.getSmallFile runs first, then Luban compresses. Files under 100 KB are left
        // as they are.
        Luban.with(this).load(file).ignoreBy(100).filter(new CompressionPredicate() {
            @Override
            public boolean apply(String path) {
                // Empty paths and GIFs skip compression. For example, "shot.GIF" is lowercased to
                // "shot.gif", which ends with ".gif", so the predicate returns false.
                return !(TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif"));
            }
        }).setCompressListener(new OnCompressListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(File file) {
                // The size is logged in whole kilobytes by integer division: a 153,600-byte file
                // logs as 150KB.
                Log.d("lubanLog", "new／图片的大小为：" + file.length() / 1024 + "KB");
                initUploadImg(file);
            }

            @Override
            public void onError(Throwable e) {
                AlertUtil.toast(ctx, "图片压缩上传失败");
                closeProgressDialog();
            }
        }).launch();
    }

    public void initUploadImg(File myFile) {
        UserInfo userInfo = MyApplication.getApplication().getUserInfo();
        // Tagging the request with this activity lets OkGo cancel it by tag. The token goes in the
        // access-token header, and the image is sent as the multipart part "file".
        PostRequest postRequest = OkGo.post("https://api.service.example/oss/upload/local").tag(this)
                .isMultipart(true)
                .headers("access-token", userInfo.getAccessToken());
        postRequest.params("file", myFile);
        postRequest.execute(new StringCallback() {
            @Override
            public void onSuccess(final String s, Call call, Response response) {
                SafeguardWebActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        closeProgressDialog();
                        BaseData myData = JsonUtils.getData(s);
                        // A response the server marks as not OK shows the server's message, and
                        // the page is not called.
                        if (!myData.isOk(ctx)) {
                            AlertUtil.toast(ctx, myData.getMsg());
                            return;
                        }
                        IStringData imgData = JsonUtils.fromJson(s, IStringData.class);
                        // For example, a returned value a/b.jpg with index "3" produces
                        // javascript:getImg("a/b.jpg",3); to run in the page.
                        String url = "javascript:getImg(" + jsString(String.valueOf(imgData.getData())) + "," + jsIndex(index) + ");";
                        mWebView.loadUrl(url);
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

    private static String jsString(String value) {
        return JSONObject.quote(value).replace("%", "\\u0025");
    }

    /**
     * Turns the page's index into a JS literal. A null index becomes null. Text that parses as a
     * long after trimming becomes a bare number, so " 07 " becomes 7. Anything else, including
     * digits too large for a long, becomes a quoted string, so "a1" becomes "a1".
     */
    private static String jsIndex(String value) {
        if (value == null) {
            return "null";
        }
        try {
            return String.valueOf(Long.parseLong(value.trim()));
        } catch (NumberFormatException e) {
            return jsString(value);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key uses the same history-first rule as the header back button.
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void requestPermission() {
        // The camera and both storage permissions are requested together, and the image sheet
        // opens only when all of them are granted.
        String[] permissions = new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        AndPermission.with(this).runtime().permission(permissions).onGranted(new Action<List<String>>() {
            @Override
            public void onAction(List<String> permissions) {
                openSelectImage();
            }
        }).onDenied(new Action<List<String>>() {
            @Override
            public void onAction(@NonNull List<String> permissions) {
                // A plain denial does nothing, and the page can call upload again. The settings
                // dialog appears only when at least one permission was denied with "don't ask
                // again".
                if (AndPermission.hasAlwaysDeniedPermission(ctx, permissions)) {
                    showSettingDialog(ctx, permissions);
                }
            }
        }).start();
    }

    public void showSettingDialog(final Context context, final List<String> permissions) {
        // The denied permissions are converted to readable names and shown one per line in the
        // message.
        AlertUtil.AlertDialogPermission(this, context.getString(R.string.message_permission_always_failed, TextUtils.join("\n", Permission.transformText(context, permissions))), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                setPermission();
            }
        });
    }

    private void setPermission() {
        // After the user returns from the system settings screen, the permission request runs
        // again. The cycle repeats until the permissions are granted or the user leaves the
        // dialog.
        AndPermission.with(this).runtime().setting().onComeback(new Setting.Action() {
            @Override
            public void onAction() {
                requestPermission();
            }
        }).start();
    }
}
