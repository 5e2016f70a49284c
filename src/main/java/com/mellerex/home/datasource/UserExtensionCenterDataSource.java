/*
 * Fetches a single ExtensionCenter record from the member recommend/info endpoint for the async
 * framework. The request carries no parameters, so every page number sends the same query. As soon
 * as any response arrives, the callback sets mPage and mMaxPage to the requested page, before it
 * checks the reply. From then on hasMore is false. A failed call leaves both fields as they were.
 */
package com.mellerex.home.datasource;

import android.util.Log;

import com.mellerex.home.bean.BaseData;
import com.mellerex.home.bean.ExtensionCenter;
import com.mellerex.home.bean.IData.IExtensionCenterData;
import com.mellerex.home.okhttp.OKHttpRequestHandle;
import com.mellerex.home.okhttp.OkHttpUtil;
import com.mellerex.home.util.JsonUtils;
import com.shizhefei.mvc.IAsyncDataSource;
import com.shizhefei.mvc.RequestHandle;
import com.shizhefei.mvc.ResponseSender;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class UserExtensionCenterDataSource implements IAsyncDataSource<ExtensionCenter> {

    private int mPage = 1;
    /**
     * Starts at 50, so hasMore is true until the first response sets it to the page that was
     * loaded.
     */
    private int mMaxPage = 50;
    private int mPageSize = 10;

    @Override
    public RequestHandle refresh(ResponseSender<ExtensionCenter> sender) throws Exception {
        // Restores the cap so a new refresh begins with hasMore true again.
        mMaxPage = 50;
        return loadBooks(sender,1);
    }

    @Override
    public RequestHandle loadMore(ResponseSender<ExtensionCenter> sender) throws Exception {
        return loadBooks(sender,mPage+1);
    }

    @Override
    public boolean hasMore() {
        return mPage < mMaxPage;
    }

    private RequestHandle loadBooks(final ResponseSender<ExtensionCenter> sender, final int page) throws Exception {
        Log.i("---load---","page:"+page+"  mMaxPage:"+mMaxPage);
        OkHttpClient httpClient = new OkHttpClient();

        // The map stays empty; page and mPageSize are not sent.
        Map<String,Object> params = new HashMap<>();

        Request request = OkHttpUtil.getRequest("http://api.homeservice.example/front/member/recommend/info", params);

        Call call1 = httpClient.newCall(request);

        call1.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                sender.sendError(e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String sre = response.body().string();
                // These are set before the ok check, so a not-ok reply also ends paging; after
                // page 1, hasMore compares 1 with 1 and returns false.
                mPage = page;
                mMaxPage = page;
                BaseData baseData = JsonUtils.getData(sre);
                if (!baseData.isOk()) {
                    // A not-ok reply is delivered as a new ExtensionCenter, not as an error or
                    // null.
                    sender.sendData(new ExtensionCenter());
                } else {
                    IExtensionCenterData bdata = JsonUtils.fromJson(sre, IExtensionCenterData.class);
                    // bdata.getData() is passed to the sender without a null check.
                    sender.sendData(bdata.getData());
                }
            }
        });
        OKHttpRequestHandle requestHandle = new OKHttpRequestHandle(call1);
        return requestHandle;
    }
}
