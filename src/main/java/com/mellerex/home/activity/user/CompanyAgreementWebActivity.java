/*
 * Shows an agreement page whose address comes from CompanyAgreementDataSource. MVCNormalHelper
 * fetches a String on each onResume and hands it to MyAdapter, which loads it as a URL into the
 * layout's web view. initComment can also set up a comment bar for a NewsInfo, with buttons to
 * write a comment, open the comment list and toggle a collect star. collect sends that toggle to
 * the server and flips the icon only after a successful reply. The helper is created in initView,
 * refreshed in onResume and destroyed in onDestroy.
 */
package com.mellerex.home.activity.user;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mellerex.home.R;
import com.mellerex.home.activity.home.CommentNewsActivity;
import com.mellerex.home.activity.home.CommentNewsListActivity;
import com.mellerex.home.base.BaseActivity;
import com.mellerex.home.bean.BaseData;
import com.mellerex.home.bean.NewsInfo;
import com.mellerex.home.bean.UserInfo;
import com.mellerex.home.datasource.CompanyAgreementDataSource;
import com.mellerex.home.okhttp.OkHttpUtil;
import com.mellerex.home.util.AlertUtil;
import com.mellerex.home.util.CommonUtil;
import com.mellerex.home.util.JsonUtils;
import com.mellerex.home.util.ViewUtil;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.shizhefei.mvc.IDataAdapter;
import com.shizhefei.mvc.MVCHelper;
import com.shizhefei.mvc.MVCNormalHelper;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

public class CompanyAgreementWebActivity extends BaseActivity {
    /**
     * Typed to String because the data source yields the page address, which MyAdapter passes to
     * initLoadData.
     */
    MVCHelper<String> mvcHelper;
    View contentLayout;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_news_info);
        ViewUtil.setBackBtn(this);
        ViewUtil.setHead(this, "企业入驻协议");
        contentLayout = findViewById(R.id.ll_layout);
        mvcHelper = new MVCNormalHelper<>(contentLayout);
        mvcHelper.setDataSource(new CompanyAgreementDataSource());
        mvcHelper.setAdapter(new MyAdapter());

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshing on every resume means that returning to this screen fetches the address again
        // and sets up and reloads the web view from scratch.
        mvcHelper.refresh();
    }

    @Override
    protected void initListener() {

    }

    private void initComment(final NewsInfo bean) {
        View layout = findViewById(R.id.ll_comment);
        layout.setVisibility(View.VISIBLE);
        View viewComment = layout.findViewById(R.id.ll_comment_layout);
        View viewMsg = layout.findViewById(R.id.ll_comment_msg);
        ImageView ivCollection = (ImageView) layout.findViewById(R.id.iv_collection);
        TextView tvMsg = (TextView) layout.findViewById(R.id.tv_msg);
        // The count badge shows only for a positive number; zero or a negative count hides it.
        int num = bean.getCommentNum();
        if (num > 0) {
            tvMsg.setText(num + "");
            tvMsg.setVisibility(View.VISIBLE);
        } else {
            tvMsg.setVisibility(View.GONE);
        }

        viewComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ctx, CommentNewsActivity.class);
                intent.putExtra("id", bean.getId());
                intent.putExtra("categoryId", bean.getCategoryId());
                intent.putExtra("parentId", 0L);
                intent.putExtra("name", "");
                startActivity(intent);
            }
        });
        viewMsg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ctx, CommentNewsListActivity.class);
                intent.putExtra("id", bean.getId());
                intent.putExtra("categoryId", bean.getCategoryId());
                startActivity(intent);
            }
        });
        // The star shows the collected state at the moment the bar is built; collect updates it
        // afterwards.
        if (bean.isCollectBl()) {
            ivCollection.setImageResource(R.mipmap.ic_pl_star);
        } else {
            ivCollection.setImageResource(R.mipmap.ic_pl_unstar);
        }
        ivCollection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                collect(bean);
            }
        });
    }

    /**
     * Needs a logged-in user; if CommonUtil.getUserInfo returns null, it opens LoginActivity and
     * sends nothing. Otherwise it reads the bean's current isCollectBl to choose the endpoint: a
     * collected item hits the cancel endpoint and an uncollected one hits the collect endpoint.
     * The request carries the category, the item id, the member id and a fixed type.
     */
    public void collect(final NewsInfo bean) {
        ViewUtil.colseSoftInput(this);
        UserInfo userInfo = CommonUtil.getUserInfo();
        if (userInfo == null) {
            startActivity(new Intent(this, LoginActivity.class));
            return;
        }

        String url;
        Map<String, Object> map = new HashMap<>();

        map.put("categoryId", bean.getCategoryId());
        map.put("collectId", bean.getId());
        map.put("memberId", userInfo.getId());
        map.put("type", 3);

        if (bean.isCollectBl()) {
            //已收藏
            url = "http://api.example/front/member/collectCancel";
        } else {
            url = "http://api.example/front/member/collect";
        }
        JSONObject jsonObject = CommonUtil.getJSONObject(map);
        OkHttpUtil.post(url).tag(this).cacheMode(CacheMode.DEFAULT).upJson(jsonObject)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String result, Call call, Response response) {
                        BaseData data = JsonUtils.getData(result);
                        // Local state is flipped only after the server confirms. For example, a
                        // bean with isCollectBl true calls the cancel endpoint, becomes false on
                        // success and shows the unstar icon. The icon is found again by id rather
                        // than captured from initComment. On failure the bean and icon stay
                        // unchanged and only the message is shown.
                        if (data.isOk(ctx)) {
                            bean.setCollectBl(!bean.isCollectBl());
                            ImageView ivCollection = (ImageView) findViewById(R.id.iv_collection);
                            if (bean.isCollectBl()) {
                                ivCollection.setImageResource(R.mipmap.ic_pl_star);
                            } else {
                                ivCollection.setImageResource(R.mipmap.ic_pl_unstar);
                            }
                        } else {
                            AlertUtil.toast(ctx, data.getMsg());
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        AlertUtil.toast(ctx, e.getMessage());
                    }
                });
    }

    /**
     * bean is the page URL given by the data source. The shared web view settings are applied
     * first, then the JavascriptInterface is exposed to page scripts under the name "clicklistner"
     * before the page loads.
     */
    public void initLoadData(String bean) {
        WebView webView = (WebView) contentLayout.findViewById(R.id.webView);
        CommonUtil.initWebViewSettings(webView);
        webView.addJavascriptInterface(new JavascriptInterface(this, bean), "clicklistner");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView, s);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String s) {
                // Returning false lets links the user follows load inside this same web view.
                return false;
            }

        });
        webView.setWebChromeClient(new WebChromeClient() {
            private View myNormalView;
            private View myVideoView;
            private IX5WebChromeClient.CustomViewCallback callback;


            @Override
            public boolean onJsConfirm(WebView webView, String s, String s1, JsResult jsResult) {
                return super.onJsConfirm(webView, s, s1, jsResult);
            }


            // The callback is notified once and then cleared, so a second hide call does not
            // notify it again. If a video view is attached, it is swapped back for the saved
            // normal view in the same parent.
            @Override
            public void onHideCustomView() {
                if (callback != null) {
                    callback.onCustomViewHidden();
                    callback = null;
                }
                if (myVideoView != null) {
                    ViewGroup viewGroup = (ViewGroup) myVideoView.getParent();
                    viewGroup.removeView(myVideoView);
                    viewGroup.addView(myNormalView);
                }
            }

            @Override
            public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback customViewCallback) {

            }

            @Override
            public boolean onJsAlert(WebView webView, String s, String s1, JsResult jsResult) {

                return super.onJsAlert(null, s, s1, jsResult);
            }
        });
        webView.loadUrl(bean);
    }

    /**
     * The object that page scripts reach as "clicklistner". Only methods marked with the
     * JavascriptInterface annotation, here replay, can be called from JavaScript. It keeps the
     * activity and the page address it was built with.
     */
    public class JavascriptInterface {
        String bean;
        private Activity mActivity;

        public JavascriptInterface(Activity activity, String bean) {
            this.mActivity = activity;
            this.bean = bean;
        }

        @android.webkit.JavascriptInterface
        public void replay(long parentId, String name) {
        }
    }

    class MyAdapter implements IDataAdapter<String> {
        private String result;

        /**
         * Stores the result first so that getData and isEmpty reflect it, then closes the keyboard
         * and loads the page. Any exception thrown during setup is caught and ignored, which
         * leaves the screen as it was.
         */
        @Override
        public void notifyDataChanged(String result, boolean isRefresh) {
            try {
                this.result = result;
                ViewUtil.colseSoftInput(CompanyAgreementWebActivity.this,contentLayout);
                initLoadData(result);
            } catch (Exception e) {

            }


        }

        @Override
        public String getData() {
            return result;
        }

        @Override
        public boolean isEmpty() {
            // Only null counts as empty, so an empty string is still passed on to be loaded.
            return result == null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers the case where initView never created the helper before the
        // activity is destroyed.
        if (mvcHelper != null) {
            mvcHelper.destory();
        }
    }
}
