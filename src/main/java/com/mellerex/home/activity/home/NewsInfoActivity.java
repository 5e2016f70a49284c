/*
 * Shows one news item and its comments. The data source fetches the NewsInfo for the "id" extra
 * each time the activity resumes. MyAdapter then fills a local HTML template in a WebView and sets
 * up the native comment bar. Once the template has loaded, the author, content, title and comments
 * are pushed into it through JavaScript calls. Scripts call back through the "clicklistner" object
 * to reply to a comment or to like the item or a comment. A successful like runs a page function
 * so the page updates its own count, and the star in the comment bar toggles the user's collection
 * with a POST request.
 */
package com.mellerex.home.activity.home;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mellerex.home.R;
import com.mellerex.home.activity.user.LoginActivity;
import com.mellerex.home.base.BaseActivity;
import com.mellerex.home.bean.BaseData;
import com.mellerex.home.bean.CommentDemand;
import com.mellerex.home.bean.Img;
import com.mellerex.home.bean.NewsInfo;
import com.mellerex.home.bean.UserInfo;
import com.mellerex.home.datasource.NewsInfoDataSource;
import com.mellerex.home.okhttp.OkHttpUtil;
import com.mellerex.home.util.AlertUtil;
import com.mellerex.home.util.CommonUtil;
import com.mellerex.home.util.JsonUtils;
import com.mellerex.home.util.ViewUtil;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.shizhefei.mvc.IDataAdapter;
import com.shizhefei.mvc.MVCHelper;
import com.shizhefei.mvc.MVCNormalHelper;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewsInfoActivity extends BaseActivity {

    View contentLayout;

    /**
     * Created in initView and refreshed in onResume, so it exists before its first refresh.
     */
    MVCHelper<NewsInfo> mvcHelper;
    @Override
    protected void initView() {
        setContentView(R.layout.activity_news_info);
        ViewUtil.setBackBtn(this);
        ViewUtil.setHead(this,"新闻详情");
        contentLayout=findViewById(R.id.ll_layout);
        mvcHelper = new MVCNormalHelper<NewsInfo>(contentLayout);
        mvcHelper.setDataSource(new NewsInfoDataSource(getIntent().getStringExtra("id")));
        mvcHelper.setAdapter(new MyAdapter());

    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {

    }
    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume shows new comments and counts after the user returns from the
        // comment screens. Each refresh rebuilds the page and the comment bar.
        mvcHelper.refresh();
    }

    /**
     * Fills the comment bar from the loaded item. The listeners are set again on every load and
     * capture this bean, so the buttons act on the latest item.
     */
    private void initComment(final NewsInfo bean){
        View linearLayout=findViewById(R.id.ll_comment);
        linearLayout.setVisibility(View.VISIBLE);
        View btnComment= linearLayout.findViewById(R.id.ll_comment_layout);
        View btnCommentMsg= linearLayout.findViewById(R.id.ll_comment_msg);
        ImageView ivCollection= (ImageView) linearLayout.findViewById(R.id.iv_collection);
        TextView tvMsg=(TextView) linearLayout.findViewById(R.id.tv_msg);
        int msgNum=bean.getCommentNum();
        // A count of zero hides the badge instead of showing 0.
        if(msgNum>0){
            tvMsg.setText(msgNum+"");
            tvMsg.setVisibility(View.VISIBLE);
        }else{
            tvMsg.setVisibility(View.GONE);
        }

        btnComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent =new Intent(ctx,CommentNewsActivity.class);
                intent.putExtra("id", bean.getId());
                intent.putExtra("categoryId", bean.getCategoryId());
                // parentId 0 with an empty name posts a top-level comment; replay in the bridge
                // passes a comment's id and name instead.
                intent.putExtra("parentId",0L);
                intent.putExtra("name","");
               startActivity(intent);
            }
        });
        btnCommentMsg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent =new Intent(ctx,CommentNewsListActivity.class);
                intent.putExtra("id", bean.getId());
                intent.putExtra("categoryId", bean.getCategoryId());
                startActivity(intent);
            }
        });

        // The star shows the current isCollectBl flag; collect flips the flag after a successful
        // request.
        if(bean.isCollectBl()){
            ivCollection.setImageResource(R.mipmap.ic_pl_star);
        }else{
            ivCollection.setImageResource(R.mipmap.ic_pl_unstar);
        }
        ivCollection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                collect(bean);
            }
        });

    }

    /**
     * Receives results from the helper and hands each one to the page and comment-bar setup.
     * isEmpty stays true until the first item arrives.
     */
    class MyAdapter implements IDataAdapter<NewsInfo> {
        private NewsInfo result;
        public void notifyDataChanged(NewsInfo data, boolean requireFromNet) {
            try {
                result = data;
                ViewUtil.colseSoftInput((Activity) NewsInfoActivity.this,contentLayout);
                initLoadData(data);
                initComment(data);
            } catch (Exception ex) {
            }
        }
        public NewsInfo getData() { return result; }
        public boolean isEmpty() { return result == null; }
    }

    /**
     * With no logged-in user this opens login and sends nothing. The endpoint follows the current
     * state: cancel when isCollectBl is true, collect otherwise. The flag is inverted and the star
     * redrawn only after the server reports success. A rejected request shows the server's message
     * and leaves both unchanged.
     */
    public void collect(final NewsInfo bean){
        ViewUtil.colseSoftInput((Activity) this);
        UserInfo userInfo =CommonUtil.getUserInfo();
        if (userInfo == null ) {
            startActivity(new Intent(this, LoginActivity.class));
            return;
        }
        Map<String, Object> params=new HashMap<>();
        params.put("categoryId",bean.getCategoryId()); params.put("collectId",bean.getId());
        params.put("memberId",userInfo.getId()); params.put("type",3);
        String url=bean.isCollectBl()?"http://api.portal.example/front/member/collectCancel":"http://api.portal.example/front/member/collect";
        JSONObject jsonObject= CommonUtil.getJSONObject(params);
        PostRequest request= OkHttpUtil.post(url).tag(this).cacheMode(CacheMode.DEFAULT).upJson(jsonObject);
        request.execute(new StringCallback() {
            @Override public void onSuccess(String response, Call call, Response response1) {
                BaseData data = JsonUtils.getData(response);
                if (!data.isOk(ctx)) { AlertUtil.toast(ctx, data.getMsg());	 return; }
                bean.setCollectBl(!bean.isCollectBl());
                ImageView ivCollection= (ImageView) findViewById(R.id.iv_collection);
                if(bean.isCollectBl()){ ivCollection.setImageResource(R.mipmap.ic_pl_star);
                }else{ ivCollection.setImageResource(R.mipmap.ic_pl_unstar); }

            }

            @Override public void onError(Call call, Response response, Exception e) { super.onError(call, response, e);
                AlertUtil.toast(ctx, e.getMessage()); }
        });

    }

    /**
     * Builds the page for one item. The values are copied into final locals so the anonymous
     * WebViewClient can still read them when the template finishes loading.
     */
    public void initLoadData(NewsInfo bean) {
        List<Img> imgs = (List<Img>) JsonUtils.fromJson(bean.getImages(), new TypeToken<List<Img>>() {
        }.getType());
        String imgUrl="";
        if(imgs!=null && (imgs.size()==1 || imgs.size()==2)){
            imgUrl=imgs.get(0).getUrl();
        }
        final String userImg=CommonUtil.initUrl(bean.getLogo());
        final String userName=bean.getResource();
        final int zanNum=bean.getLikes();
        final int collectNum=bean.getFollowNum();
        final String content=bean.getContent();
        final String title=bean.getTitle();
        List<String> commentVos=new ArrayList<>();
        for (CommentDemand comment:bean.getCommentList()){
            String commentStr=JsonUtils.toJson(comment);
            commentVos.add(commentStr);
        }
        new JSONArray(commentVos).toString();
        // The whole comment list becomes one JSON array string for the page's getComment function.
        final String commentsJson=JsonUtils.toJson(bean.getCommentList());
         WebView webView=  (WebView)contentLayout.findViewById(R.id.webView);
        CommonUtil.initWebViewSettings(webView);
        // Each load adds a new bridge holding this bean, so bridge calls refer to the item loaded
        // last.
        webView.addJavascriptInterface(new NewsInfoActivity.JavascriptInterface(this , bean), "clicklistner");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView webView, String s) {
                // The template's script functions exist only once the page has finished loading,
                // so the data is pushed here and not right after loadUrl.
                super.onPageFinished(webView, s);
                CommonUtil.webViewInitUser(webView,userImg,userName,zanNum,collectNum);
                CommonUtil.webViewInitContent(webView,content);
                CommonUtil.webViewInitTitle(webView,title);

                // toJsString wraps the JSON as a quoted literal, so quotes and line breaks inside
                // comment text stay inside the string passed to getComment.
                webView.loadUrl("javascript:getComment("+ toJsString(commentsJson)+")");

            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String s) {
                // Every link the page opens loads inside this WebView.
                return false;
            }
        });
        webView.setWebChromeClient(new WebChromeClient(){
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
    // Loaded after both clients are set, so onPageFinished above is in place for this load.
    webView.loadUrl("file:///android_asset/detail.html");
    }
    private static String toJsString(String value) {
        return JSONObject.quote(value)
                .replace("%", "\\u0025")
                .replace("+", "\\u002B")
                .replace("\u2028", "\\u2028")
                .replace("\u2029", "\\u2029");
    }

    /**
     * Likes the news item itself. Without a logged-in user this opens login and sends nothing. On
     * success the page's addZan runs on the UI thread, since the WebView is driven from there; a
     * rejected request shows the server's message and leaves the page as it is.
     */
    public void zanUser(long id){
        if(CommonUtil.getUserInfo()==null){
            startActivity(new Intent(ctx, LoginActivity.class));
            return;
        }
        GetRequest request= OkHttpUtil.get(String.format("http://api.portal.example/front/news/%s/likes",id)).tag(this).cacheMode(CacheMode.DEFAULT);
        request.execute(new StringCallback() {
            @Override public void onSuccess(String response, Call call, Response response1) {
                BaseData data = JsonUtils.getData(response);
                if (!data.isOk(ctx)) { AlertUtil.toast(ctx, data.getMsg());	 return; }
                   runOnUiThread(new Runnable() {
                       @Override
                       public void run() {
                           WebView webView=  (WebView)contentLayout.findViewById(R.id.webView);
                           webView.loadUrl("javascript:addZan()");
                       }
                   });

            }

            @Override public void onError(Call call, Response response, Exception e) { super.onError(call, response, e);
                AlertUtil.toast(ctx, e.getMessage()); }
        });
    }
    /**
     * Likes one comment by its id. On success addCommZan receives that same id, so the page
     * updates only that comment. Because id is a long, it reaches the script as a plain number
     * literal.
     */
    public void zan(final long id){
        if(CommonUtil.getUserInfo()==null){
            startActivity(new Intent(ctx, LoginActivity.class));
            return;
        }
        GetRequest request= OkHttpUtil.get(String.format("http://api.portal.example/front/news/comments/%s/likes",id)).tag(this).cacheMode(CacheMode.DEFAULT);
        request.execute(new StringCallback() {
            @Override public void onSuccess(String response, Call call, Response response1) {
                BaseData data = JsonUtils.getData(response);
                if (!data.isOk(ctx)) { AlertUtil.toast(ctx, data.getMsg());	 return; }
                   runOnUiThread(new Runnable() {
                       @Override
                       public void run() {
                           WebView webView=  (WebView)contentLayout.findViewById(R.id.webView);
                           webView.loadUrl("javascript:addCommZan("+id+")");
                       }
                   });


            }

            @Override public void onError(Call call, Response response, Exception e) { super.onError(call, response, e);
                AlertUtil.toast(ctx, e.getMessage()); }
        });
    }
    /**
     * Bridge for the template's scripts. It keeps the bean from the load that created it, so
     * replay and dianzanUser refer to that item.
     */
    public class JavascriptInterface {
        private Activity mActivity;
        NewsInfo bean;
        public JavascriptInterface(Activity activity,NewsInfo _bean) {
            mActivity = activity;
            bean=_bean;
        }

        @android.webkit.JavascriptInterface
        public void replay(long id,String name) {
            Intent intent=new Intent(ctx,CommentNewsActivity.class);
            intent.putExtra("id", bean.getId());
            intent.putExtra("categoryId", bean.getCategoryId());
            intent.putExtra("parentId",id);
            intent.putExtra("name",name);
            startActivity(intent);
        }

        @android.webkit.JavascriptInterface
        public void dianzanUser() {
            zanUser(bean.getId());
        }
        @android.webkit.JavascriptInterface
        public void dianzan(long id) {
            zan(id);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers a destroy that happens before initView has created the helper.
        if (mvcHelper != null) {
            mvcHelper.destory();
        }
    }
}
