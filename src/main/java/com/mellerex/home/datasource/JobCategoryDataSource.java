/*
 * Requests job category items, nine per page, with no sort order. refresh and loadMore both go
 * through loadBooks, which enqueues the call and returns a handle wrapping it. hasMore returns
 * false whatever mPage and mMaxPage hold, although the response callback still updates both. A
 * reply that is not ok is reported as an error with the server's message, unlike the list sources
 * that send an empty list.
 */
package com.mellerex.home.datasource;

import android.util.Log;

import com.mellerex.home.base.MyApplication;
import com.mellerex.home.bean.BaseData;
import com.mellerex.home.bean.IData.IJobCategoryData;
import com.mellerex.home.bean.JobCategory;
import com.mellerex.home.okhttp.OKHttpRequestHandle;
import com.mellerex.home.okhttp.OkHttpUtil;
import com.mellerex.home.util.JsonUtils;
import com.shizhefei.mvc.IAsyncDataSource;
import com.shizhefei.mvc.RequestHandle;
import com.shizhefei.mvc.ResponseSender;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Response;

public class JobCategoryDataSource implements IAsyncDataSource<List<JobCategory>> {

    private int mPage = 1;
    private int mMaxPage = 50;
    /**
     * Nine items per request. A reply with fewer than nine marks the current page as the last one
     * in mMaxPage.
     */
    private int mPageSize = 9;

    @Override
    public RequestHandle refresh(final ResponseSender<List<JobCategory>> sender) throws Exception {
        // Lifts the limit left by an earlier short page before page 1 is asked for again.
        mMaxPage = 50;
        return loadBooks(sender, 1);
    }

    @Override
    public RequestHandle loadMore(final ResponseSender<List<JobCategory>> sender) throws Exception {
        // Requests the page after the last successful one.
        return loadBooks(sender, mPage + 1);
    }

    @Override
    public boolean hasMore() {
        // Fixed result. Neither field affects it.
        return false;
    }

    private RequestHandle loadBooks(final ResponseSender<List<JobCategory>> sender, final int page) throws Exception {
        Log.i("---load---", "page:" + page + "  mMaxPage:" + mMaxPage);
        OkHttpClient okHttpClient = new OkHttpClient();
        Map<String, Object> param = new HashMap<>();
        MyApplication.getApplication().getLocation();
        param.put("size", "" + mPageSize);
        param.put("page", "" + page);

        final Call call = okHttpClient.newCall(OkHttpUtil.getRequest("http://api.app.example/front/job/category/item/list", param));
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A network failure reaches the sender as an error and leaves mPage unchanged.
                sender.sendError(e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                BaseData base = JsonUtils.getData(result);
                // Only an ok reply is parsed into the category wrapper. Any other reply becomes an
                // exception built from the server message.
                if (base.isOk()) {
                    IJobCategoryData listData = JsonUtils.fromJson(result, IJobCategoryData.class);
                    mPage = page;
                    // Example: page 1 returning 6 items sets mMaxPage to 1.
                    if (listData.getData()==null||listData.getData().size() < mPageSize) {
                        mMaxPage = mPage;
                    }
                    Log.i("---load000---", "mPage:" + mPage + "  maxPage:" + mMaxPage);
                    sender.sendData(listData.getData());
                }else {
                    sender.sendError(new Exception(base.getMsg()));
                }
            }
        });
        return new OKHttpRequestHandle(call);
    }
}
