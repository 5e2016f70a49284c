/*
 * Loads the list from the member collect/news endpoint, ten News items per page. refresh restarts
 * at page 1 with the cap restored to 50, and loadMore asks for mPage plus one. The OkHttp callback
 * parses the reply and records the page that loaded. It lowers mMaxPage when the page is short,
 * and then sends the items on. hasMore compares the two fields, so paging stops after the first
 * short or empty page.
 */
package com.mellerex.home.datasource;

import android.util.Log;

import com.mellerex.home.bean.BaseData;
import com.mellerex.home.bean.IData.INewsData;
import com.mellerex.home.bean.News;
import com.mellerex.home.okhttp.OKHttpRequestHandle;
import com.mellerex.home.okhttp.OkHttpUtil;
import com.mellerex.home.util.CommonUtil;
import com.mellerex.home.util.JsonUtils;
import com.shizhefei.mvc.IAsyncDataSource;
import com.shizhefei.mvc.RequestHandle;
import com.shizhefei.mvc.ResponseSender;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class UserCollectNewsDataSource implements IAsyncDataSource<List<News>> {

    private int mPage = 1;
    private int mMaxPage = 50;
    private int mPageSize = 10;

    @Override
    public RequestHandle refresh(ResponseSender<List<News>> sender) throws Exception {
        // Undoes any cap left by a short page on an earlier pass.
        mMaxPage = 50;
        return loadBooks(sender,1);
    }

    @Override
    public RequestHandle loadMore(ResponseSender<List<News>> sender) throws Exception {
        return loadBooks(sender,mPage+1);
    }

    @Override
    public boolean hasMore() {
        // For example, after page 4 returns 3 items, both fields are 4 and this returns false.
        return mPage < mMaxPage;
    }

    private RequestHandle loadBooks(final ResponseSender<List<News>> sender, final int page) throws Exception {
        Log.i("---load---","page:"+page+"  mMaxPage:"+mMaxPage);
        OkHttpClient httpClient = new OkHttpClient();

        Map<String,Object> params = new HashMap<>();
        params.put("size", mPageSize+"");
        params.put("page", page+"");
        // Uses CommonUtil.getJsonORDER(), a different helper from the getJsonOrder() called by the
        // job and job-group sources.
        params.put("orders", CommonUtil.getJsonORDER());

        Request request = OkHttpUtil.getRequest("http://api.homeservice.example/front/member/collect/news", params);

        Call call1 = httpClient.newCall(request);

        call1.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                sender.sendError(e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String sre = response.body().string();
                BaseData baseData = JsonUtils.getData(sre);
                if (!baseData.isOk()) {
                    // A not-ok reply yields an empty list and leaves mPage and mMaxPage alone.
                    sender.sendData(new ArrayList<News>());
                } else {
                    INewsData bdata = JsonUtils.fromJson(sre, INewsData.class);
                    // Only a successful reply advances the cursor that loadMore builds on.
                    mPage = page;
                    // A null or short list ends paging by setting mMaxPage to this page.
                    if(bdata.getData()==null||bdata.getData().size()<mPageSize){
                        mMaxPage = mPage;
                    }
                    Log.i("---load000---","mPage:"+mPage+"  maxPage:"+mMaxPage);
                    sender.sendData(bdata.getData());
                }
            }
        });
        OKHttpRequestHandle requestHandle = new OKHttpRequestHandle(call1);
        return requestHandle;
    }
}
