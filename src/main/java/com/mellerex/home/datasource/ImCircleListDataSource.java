/*
 * Pages through the list of circles, ten per request, sorted by the order string from
 * CommonUtil.getJsonORDER. refresh restarts at page 1 and loadMore asks for the next page, both
 * through loadBooks, which enqueues an OkHttp call and returns a handle wrapping it. The
 * asynchronous callback updates mPage and mMaxPage, and hasMore reads them, so paging decisions
 * rely on the last completed reply.
 */
package com.mellerex.home.datasource;

import android.util.Log;

import com.mellerex.home.bean.BaseData;
import com.mellerex.home.bean.IData.IImCircleData;
import com.mellerex.home.bean.ImCircle;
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
import okhttp3.Response;

public class ImCircleListDataSource implements IAsyncDataSource<List<ImCircle>> {

    /**
     * Last page that loaded. It is set only by a successful reply, which keeps loadMore retrying
     * the same page after a failure.
     */
    private int mPage = 1;
    /**
     * Starts at 50 and falls to the current page when a short page arrives. With 25 circles, page
     * 3 returns 5, so mMaxPage becomes 3 and hasMore becomes false.
     */
    private int mMaxPage = 50;
    private int mPageSize = 10;

    @Override
    public RequestHandle refresh(final ResponseSender<List<ImCircle>> sender) throws Exception {
        // Reopens paging after an earlier short page.
        mMaxPage = 50;
        return loadBooks(sender, 1);
    }

    @Override
    public RequestHandle loadMore(final ResponseSender<List<ImCircle>> sender) throws Exception {
        return loadBooks(sender, mPage + 1);
    }

    @Override
    public boolean hasMore() {
        return mPage < mMaxPage;
    }

    private RequestHandle loadBooks(final ResponseSender<List<ImCircle>> sender, final int page) throws Exception {
        Log.i("---load---", "page:" + page + "  mMaxPage:" + mMaxPage);
        OkHttpClient okHttpClient = new OkHttpClient();
        Map<String, Object> param = new HashMap<>();
        // Size and page are sent as strings.
        param.put("size", "" + mPageSize);
        param.put("page", "" + page);
        param.put("orders", CommonUtil.getJsonORDER());
        final Call call = okHttpClient.newCall(OkHttpUtil.getRequest("http://api.app.example/front/circle/list", param));
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                sender.sendError(e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                BaseData base = JsonUtils.getData(result);
                // A reply that is not ok gives an empty list, with the paging state kept.
                if (base.isOk()) {
                    IImCircleData homeJobListData = JsonUtils.fromJson(result, IImCircleData.class);
                    mPage = page;
                    // A null data list also ends paging, but null is still passed on to the
                    // sender.
                    if (homeJobListData.getData()==null||homeJobListData.getData().size() < mPageSize) {
                        mMaxPage = mPage;
                    }
                    Log.i("---load000---", "mPage:" + mPage + "  maxPage:" + mMaxPage);
                    sender.sendData(homeJobListData.getData());
                }else {
                    sender.sendData(new ArrayList<ImCircle>());
                }
            }
        });
        return new OKHttpRequestHandle(call);
    }
}
