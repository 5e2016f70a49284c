package com.mellerex.home.datasource;

import android.util.Log;

import com.mellerex.home.bean.BaseData;
import com.mellerex.home.bean.HomeJobList;
import com.mellerex.home.bean.IData.IDemandHomeListData;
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

/**
 * Pages through HomeJobList entries from the custom-job listing endpoint, ten per request and with
 * no sort order. It holds keyword, area, category, hometown and nearby values through plain
 * accessors. refresh restarts at page 1 and loadMore asks for the next page. Both go through
 * loadBooks, which enqueues the request and returns a handle wrapping the call. The asynchronous
 * callback records the loaded page and lowers the page limit on a short page, and hasMore compares
 * the two.
 */
public class JobCustomListDataSource implements IAsyncDataSource<List<HomeJobList>> {

    /**
     * Last page with an ok reply. It is written only in the callback, so a failed loadMore repeats
     * the same page.
     */
    private int mPage = 1;
    /**
     * Starts at 50 and drops to the current page once a page shorter than ten arrives.
     */
    private int mMaxPage = 50;
    private int mPageSize = 10;
    String keyword;
    String areaId;
    String categoryId;
    boolean hometown;
    boolean nearby;
    @Override
    public RequestHandle refresh(final ResponseSender<List<HomeJobList>> sender) throws Exception {
        // Reopens paging after an earlier short page. mPage resets when page 1 answers.
        mMaxPage = 50;
        return loadBooks(sender, 1);
    }

    @Override
    public RequestHandle loadMore(final ResponseSender<List<HomeJobList>> sender) throws Exception {
        // Based on mPage, so while an earlier request is still pending a second call asks for the
        // same page.
        return loadBooks(sender, mPage + 1);
    }

    @Override
    public boolean hasMore() {
        return mPage < mMaxPage;
    }

    private RequestHandle loadBooks(final ResponseSender<List<HomeJobList>> sender, final int page) throws Exception {
        Log.i("---load---", "page:" + page + "  mMaxPage:" + mMaxPage);
        OkHttpClient okHttpClient = new OkHttpClient();
        Map<String, Object> param = new HashMap<>();
        // Only size and page are sent, both as strings.
        param.put("size", "" + mPageSize);
        param.put("page", "" + page);
        final Call call = okHttpClient.newCall(OkHttpUtil.getRequest("http://api.app.example/front/job/custom/job/list" , param));
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Network failures go to the sender as errors.
                sender.sendError(e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                BaseData base = JsonUtils.getData(result);
                // A reply that is not ok yields an empty list and no change to the paging state.
                if (base.isOk()) {
                    IDemandHomeListData listData = JsonUtils.fromJson(result, IDemandHomeListData.class);
                    mPage = page;
                    // Example: page 2 with 3 entries sets mMaxPage to 2, so hasMore returns false.
                    // A full page of 10 keeps paging open.
                    if (listData.getData()==null||listData.getData().size() < mPageSize) {
                        mMaxPage = mPage;
                    }
                    Log.i("---load000---", "mPage:" + mPage + "  maxPage:" + mMaxPage);
                    sender.sendData(listData.getData());
                }else {
                    sender.sendData(new ArrayList<HomeJobList>());
                }
            }
        });
        return new OKHttpRequestHandle(call);
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public String getAreaId() {
        return areaId;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public boolean isHometown() {
        return hometown;
    }

    public void setHometown(boolean hometown) {
        this.hometown = hometown;
    }

    public boolean isNearby() {
        return nearby;
    }

    public void setNearby(boolean nearby) {
        this.nearby = nearby;
    }
}
