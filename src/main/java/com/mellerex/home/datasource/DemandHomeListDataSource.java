/*
 * Pages through the job list for one city, for a list that uses the IAsyncDataSource
 * refresh/loadMore/hasMore cycle. loadBooks sends cityId, a fixed type, and the paging and
 * ordering values, then enqueues the request with OkHttp. The callback records the loaded page in
 * mPage and lowers mMaxPage on a short page, and hasMore compares the two.
 */
package com.mellerex.home.datasource;

import android.util.Log;

import com.mellerex.home.bean.BaseData;
import com.mellerex.home.bean.HomeJobList;
import com.mellerex.home.bean.IData.IDemandHomeListData;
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

public class DemandHomeListDataSource implements IAsyncDataSource<List<HomeJobList>> {
    private int mPage = 1;
    private int mMaxPage = 50;
    private int mPageSize = 10;

    /**
     * City whose jobs are listed. It is fixed for the life of this source.
     */
    String cityId;

    public DemandHomeListDataSource(String cityId) {
        this.cityId = cityId;
    }

    @Override
    public RequestHandle refresh(ResponseSender<List<HomeJobList>> responseSender) throws Exception {
        // Restores the cap so a refresh can page past an end reached earlier.
        this.mMaxPage = 50;
        return loadBooks(responseSender, 1);
    }

    @Override
    public RequestHandle loadMore(ResponseSender<List<HomeJobList>> responseSender) throws Exception {
        return loadBooks(responseSender, mPage + 1);
    }

    @Override
    public boolean hasMore() {
        return mPage < mMaxPage;
    }

    private RequestHandle loadBooks(final ResponseSender<List<HomeJobList>> sender, final int page) throws Exception {
        Log.i("---load---", "page:" + page + "  mMaxPage:" + mMaxPage  );
        OkHttpClient client = new OkHttpClient();
        Map map = new HashMap();
        map.put("cityId", cityId);
        // The type value is sent as -1 on every request.
        map.put("type", -1);
        map.put("size", mPageSize + "");
        map.put("page", page + "");
        map.put("orders", CommonUtil.getJsonOrder());
        Call call = client.newCall(OkHttpUtil.getRequest("http://api.service.example/front/job/list", map));
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                sender.sendError(e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String json = response.body().string();
                BaseData baseData = JsonUtils.getData(json);
                // A non-ok status delivers an empty list rather than an error, and mPage is left
                // unchanged.
                if (!baseData.isOk()) {
                    //error
                    sender.sendData(new ArrayList<HomeJobList>());
                    return;
                }
                IDemandHomeListData listData = JsonUtils.fromJson(json, IDemandHomeListData.class);
                mPage = page;
                // A null payload or fewer than 10 items ends paging. For example, 10 items on page
                // 1 keep hasMore true, and 5 on page 2 set mMaxPage to 2.
                if(listData.getData() == null || listData.getData().size() < mPageSize) {
                    mMaxPage = mPage;
                }
                Log.i("---load000---", "mPage:" + mPage + "  maxPage:" + mMaxPage);

                sender.sendData(listData.getData());
            }
        });
        return new OKHttpRequestHandle(call);
    }
}
