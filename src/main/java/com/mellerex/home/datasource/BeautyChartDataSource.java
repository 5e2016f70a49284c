/*
 * Pages through the BeautyChart feed for one Tabar, using the refresh/loadMore/hasMore cycle of
 * IAsyncDataSource. refresh and loadMore both call loadBooks, which enqueues an OkHttp request and
 * sends results to the ResponseSender from OkHttp's background callback. mPage and mMaxPage are
 * the shared paging state. The callback moves mPage forward only after a successful response, and
 * it lowers mMaxPage when a short page shows the end. hasMore reads both fields.
 */
package com.mellerex.home.datasource;

import android.util.Log;

import com.mellerex.home.bean.BaseData;
import com.mellerex.home.bean.BeautyChart;
import com.mellerex.home.bean.IData.IBeautyChartData;
import com.mellerex.home.bean.Tabar;
import com.mellerex.home.okhttp.OKHttpRequestHandle;
import com.mellerex.home.okhttp.OkHttpUtil;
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

public class BeautyChartDataSource implements IAsyncDataSource<List<BeautyChart>> {
    private int mPage = 1;
    /**
     * Upper bound on pages. It starts at 50 and drops to the last loaded page once a short page
     * arrives.
     */
    private int mMaxPage = 50;
    private int mPageSize = 10;

    Tabar tabar;

    public BeautyChartDataSource(Tabar tabar) {
        this.tabar = tabar;
    }

    @Override
    public RequestHandle refresh(ResponseSender<List<BeautyChart>> responseSender) throws Exception {
        // Restores the cap that an earlier short page may have lowered. Without this, hasMore
        // would stay false after a refresh.
        this.mMaxPage = 50;
        return loadBooks(responseSender, 1);
    }

    @Override
    public RequestHandle loadMore(ResponseSender<List<BeautyChart>> responseSender) throws Exception {
        return loadBooks(responseSender, mPage + 1);
    }

    @Override
    public boolean hasMore() {
        // Example: page 3 returns 7 of 10 items, so mMaxPage becomes 3 and this returns false.
        return mPage < mMaxPage;
    }

    private RequestHandle loadBooks(final ResponseSender<List<BeautyChart>> sender, final int page) throws Exception {
        Log.i("---load---", "page:" + page + "  mMaxPage:" + mMaxPage  );
        OkHttpClient client = new OkHttpClient();
        Map map = new HashMap();
        // The Tabar's mark selects which feed is requested.
        map.put("mark", tabar.getMark());
        map.put("size", mPageSize + "");
        map.put("page", page + "");
        Call call = client.newCall(OkHttpUtil.getRequest("http://api.service.example/front/home/news", map));
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                sender.sendError(e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String json = response.body().string();
                BaseData baseData = JsonUtils.getData(json);
                // A non-ok status sends an empty list rather than an error and leaves mPage
                // unchanged, so the next loadMore asks for the same page again.
                if (!baseData.isOk()) {
                    //error
                    sender.sendData(new ArrayList<BeautyChart>());
                    return;
                }
                IBeautyChartData listData = JsonUtils.fromJson(json, IBeautyChartData.class);
                mPage = page;
                // A null or short payload marks this page as the last one.
                if(listData.getData() == null || listData.getData().size() < mPageSize) {
                    mMaxPage = mPage;
                }
                // initImg runs on each item before delivery. The null check skips it when the
                // payload has no data.
                if(listData.getData() != null) {
                    for (BeautyChart beautyChart : listData.getData()) {
                        beautyChart.initImg();
                    }
                }
                Log.i("---load000---", "mPage:" + mPage + "  maxPage:" + mMaxPage);

                sender.sendData(listData.getData());
            }
        });
        return new OKHttpRequestHandle(call);
    }
}
