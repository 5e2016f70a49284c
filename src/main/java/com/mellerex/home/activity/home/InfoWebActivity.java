/*
 * Shows one detail page from the remote site inside a WebView and links that page back to native
 * screens. The "page" extra picks the kind of detail (0 to 5) and the "id" extra picks the record.
 * getUrl combines them with the user's token and current location into the address, and it also
 * sets the header title. initView wires the WebView through initLoadData; initData then loads the
 * address and shows a progress HUD, which the WebViewClient dismisses when the page finishes.
 * Scripts on the page call the object registered as "ic" to open login, the map, chat, the dialer,
 * sharing or another detail screen.
 */
package com.mellerex.home.activity.home;

import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.location.BDLocation;
import com.mellerex.home.R;
import com.mellerex.home.activity.demand.MapNavigationActivity;
import com.mellerex.home.activity.user.LoginActivity;
import com.mellerex.home.activity.user.UserInfoChatActivity;
import com.mellerex.home.base.BaseActivity;
import com.mellerex.home.base.MyApplication;
import com.mellerex.home.bean.UserInfo;
import com.mellerex.home.util.CommonUtil;
import com.mellerex.home.util.ViewUtil;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

public class InfoWebActivity extends BaseActivity {
    WebView mWebView;
    /**
     * Page kind read from the launch intent. getUrl uses it to choose the address and title; a
     * value outside 0 to 5 leaves only the trailing t parameter and sets no title.
     */
    int page;
    @Override
    protected void initView() {
        setContentView(R.layout.activity_info_web);
        ViewUtil.setBackBtn(this);
        page=getIntent().getIntExtra("page",0);
        // initData calls mWebView.loadUrl, and mWebView is only assigned inside initLoadData, so
        // this call must come first.
        initLoadData();
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        mWebView.loadUrl(getUrl(false));
        // The HUD stays visible until onPageFinished in the WebViewClient set up in initLoadData
        // dismisses it.
        mSVProgressHUD.showWithStatus("加载中..");
    }

    /**
     * flag is "1" when sharing and "2" otherwise. The token stays blank when sharing or when
     * nobody is logged in, so a shared link carries no token. Example: page 2, not sharing, id
     * "17", token "abc" and no location give flag=2&id=17&token=abc&lat=30.0&lng=104.0&t=0.42…,
     * because %s prints a double through Double.toString. A missing id extra prints as "null".
     */
    public String getUrl(boolean isShare){
        // 1:分享
        String id=getIntent().getStringExtra("id");
        UserInfo userInfo= CommonUtil.getUserInfo();
        String token="";
        if(userInfo!=null && !isShare)
           token=userInfo.getAccessToken();
        BDLocation bdLocation=MyApplication.getApplication().getLocation();
        // Fixed fallback coordinates, replaced by the application's location when it has a fix.
        double lat=30,lng=104;
        if(bdLocation!=null){
            lat= bdLocation.getLatitude();
            lng=bdLocation.getLongitude();
        }
        String url="";
        if(page==0){
            ViewUtil.setHead(this,"招找工详情");
            url=String.format("https://www.portal.example/views/findJob/jobSearchDetail.html?flag=%s&id=%s&token=%s&lat=%s&lng=%s",isShare?"1":"2",id,token,lat,lng);
        }else if(page==1){
            ViewUtil.setHead(this,"企业详情");
            url=String.format("https://www.portal.example/views/findEquipment/enterpriseDetails.html?flag=%s&id=%s&token=%s&lat=%s&lng=%s",isShare?"1":"2",id,token,lat,lng);
        }else if(page==2){
            ViewUtil.setHead(this,"设备详情");
            url=String.format("https://www.portal.example/views/findEquipment/equipmentDetail.html?flag=%s&id=%s&token=%s&lat=%s&lng=%s",isShare?"1":"2",id,token,lat,lng);
        }else if(page==3){
            ViewUtil.setHead(this,"求租详情");
            url=String.format("https://www.portal.example/views/findEquipment/rentDetail.html?flag=%s&id=%s&token=%s&lat=%s&lng=%s",isShare?"1":"2",id,token,lat,lng);
        }else if(page==4){
            ViewUtil.setHead(this,"拼团详情");
            url=String.format("https://www.portal.example/views/group/groupDetail.html?flag=%s&id=%s&token=%s&lat=%s&lng=%s",isShare?"1":"2",id,token,lat,lng);
        }else if(page==5){
            ViewUtil.setHead(this,"企业入驻协议");
            // This address takes no id, token or location; only the t parameter below is added to
            // it.
            url="http://www.portal.example/views/agreement/agreement-empty.html?";

        }
        // The random t value makes each load request a distinct address, so an earlier cached copy
        // is not reused.
        return url+"&t="+Math.random();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Bridge object exposed to page scripts; each method starts a native screen or action on the
     * page's request.
     */
    public class JavascriptInterface {
        @android.webkit.JavascriptInterface
        public void loginOut() {
            startActivity(new Intent(ctx, LoginActivity.class));
        }

        /**
         * Hands the place name and coordinates the page supplies to the map navigation screen as
         * extras.
         */
        @android.webkit.JavascriptInterface
        public void toMap(String name,double lat,double lng) {
            Intent intent=new Intent(ctx, MapNavigationActivity.class);
            intent.putExtra("name",name);
            intent.putExtra("lat",lat);
            intent.putExtra("lng",lng);
            ctx.startActivity(intent);
        }

        /**
         * The four to* detail methods open a new copy of this activity through toPage with the
         * matching page kind, stacking it above the current one.
         */
        @android.webkit.JavascriptInterface
        public void toJobInfo(String id) {
            toPage(id,0);
        }

        @android.webkit.JavascriptInterface
        public void toCompany(String id) {
            toPage(id,1);
        }

        @android.webkit.JavascriptInterface
        public void toDeviceInfo(String id) {
            toPage(id,2);
        }

        @android.webkit.JavascriptInterface
        public void toRentingInfo(String id) {
            toPage(id,3);
        }

        @android.webkit.JavascriptInterface
        public void toShare(final String title,final String content,final String imgUrl) {
            // The share work is posted to the UI thread because bridge calls come from the page
            // rather than the UI thread. getUrl(true) builds the shared link, so it carries flag 1
            // and no token.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    UMImage imageUrl = new UMImage(InfoWebActivity.this, CommonUtil.initUrl(imgUrl));
                    imageUrl.compressStyle = UMImage.CompressStyle.SCALE;
                    UMWeb web = new UMWeb(getUrl(true));
                    web.setTitle(title);//标题
                    web.setThumb(imageUrl);  //缩略图
                    web.setDescription(content);
                    CommonUtil.shareUrl(InfoWebActivity.this,web);
                }
            });

        }
        @android.webkit.JavascriptInterface
        public void toChat(String id) {
           // Chat needs a logged-in user; without one the login screen opens and no chat is
           // started.
           if(MyApplication.getApplication().getUserInfo()==null){
               startActivity(new Intent(ctx, LoginActivity.class));
               return;
           }
            Intent intent = new Intent(ctx, UserInfoChatActivity.class);
            intent.putExtra("id",id);
            ctx.startActivity(intent);
        }

        @android.webkit.JavascriptInterface
        public void toCall(String phone) {
            // ACTION_DIAL only opens the dialer with the number filled in; the user still places
            // the call.
            Intent intent = new Intent(Intent.ACTION_DIAL);
            Uri data = Uri.parse("tel:" + phone );
            intent.setData( data );
            startActivity( intent );
        }

    }

    /**
     * Opens another detail screen for the given record and kind; the current screen stays below it
     * on the back stack.
     */
    public void toPage(String id,int page){
        Intent intent = new Intent(ctx, InfoWebActivity.class);
        intent.putExtra("page",page);
        intent.putExtra("id",id);
        ctx.startActivity(intent);
    }
    public void initLoadData() {
        mWebView= (WebView) findViewById(R.id.webView);
        CommonUtil.initWebViewSettings(mWebView);
        // Page scripts reach the bridge under the name "ic".
        mWebView.addJavascriptInterface(new JavascriptInterface(), "ic");
        mWebView.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView, s);
                mSVProgressHUD.dismiss();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String s) {
                Uri uri = Uri.parse(s);
                // Links on the site's own host return false and stay inside the WebView. Any other
                // link is offered to the system as ACTION_VIEW. Returning true keeps the WebView
                // from loading that link itself.
                if ("www.portal.example".equals(uri.getHost())) {
                    return false;
                }
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, uri));
                } catch (Exception e) {
                }
                return true;
            }



        });
        mWebView.setWebChromeClient(new WebChromeClient(){
            View myNormalView;
            IX5WebChromeClient.CustomViewCallback callback;
            View myVideoView;

            // 播放网络视频时全屏会被调用的方法
            @Override
            public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback customViewCallback) {

            }

            // 视频播放退出全屏会被调用的
            @Override
            public void onHideCustomView() {
                // Leaving full-screen video reports the hide to the callback once, then swaps the
                // video view back for the normal view in the same parent.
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


            /**
             * 处理JavaScript的对话框
             */
            @Override
            public boolean onJsAlert(WebView arg0, String arg1, String arg2,
                                     final JsResult arg3) {
                return super.onJsAlert(null, arg1, arg2, arg3);

            }

            /**
             * 处理JavaScript Cofirm对话框
             */
            @Override
            public boolean onJsConfirm(WebView arg0, String arg1, String arg2,
                                       JsResult arg3) {
                return super.onJsConfirm(arg0, arg1, arg2, arg3);
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back walks the page's own history first and leaves the activity only when there is no
        // earlier page.
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result is passed on to the share API, which needs it to complete shares that went
        // through another app.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
