/*
 * Pages through members near the device's location for an asynchronous list controller: refresh
 * asks for page 1, loadMore asks for the page after the last one that loaded, and hasMore compares
 * the two page counters. Each request is queued on OkHttp with the current latitude and longitude,
 * or a fixed coordinate pair when no location is known. Only the response callback advances mPage
 * or lowers mMaxPage, so paging state changes only after a reply that passes the status check.
 */
package com.mellerex.home.datasource;

import android.util.Log;

import com.baidu.location.BDLocation;
import com.mellerex.home.base.MyApplication;
import com.mellerex.home.bean.DemandNearbyList;
import com.mellerex.home.bean.IData.IDemandNearbyListData;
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
 * 查询附近的好友
 */
public class DemandNearbyListDataSource implements IAsyncDataSource<List<DemandNearbyList>> {
    /**
     * Last page that loaded successfully. It starts at 1, and with mMaxPage at 50 this makes
     * hasMore true before any load.
     */
    private int mPage = 1;
    /**
     * Upper page bound. It drops to the last loaded page once a short page arrives, and refresh
     * sets it back to 50.
     */
    private int mMaxPage = 50;
    private int mPageSize = 10;

    @Override
    public RequestHandle refresh(ResponseSender<List<DemandNearbyList>> sender) throws Exception {
        // Reset so paging can resume after refresh. If an earlier first page was short, mMaxPage
        // is 1, and without the reset hasMore would stay false after page 1 reloads even if the
        // server now has more.
        mMaxPage = 50;
        return loadBooks(sender, 1);
    }

    @Override
    public RequestHandle loadMore(ResponseSender<List<DemandNearbyList>> sender) throws Exception {

        // Asks for the page after the last success. A failed or rejected request leaves mPage
        // unchanged, so the next call retries the same page.
        return loadBooks(sender, mPage + 1);
    }

    @Override
    public boolean hasMore() {
        return mPage < mMaxPage;
    }

    private RequestHandle loadBooks(final ResponseSender<List<DemandNearbyList>> sender, final int page) throws Exception {
        Log.i("---load---", "page:" + page + "  mMaxPage:" + mMaxPage);
        OkHttpClient client = new OkHttpClient();
        Map<String, Object> paramMap = new HashMap<>();
        BDLocation location = MyApplication.getApplication().getLocation();
        // With no location fix, a fixed coordinate pair is sent instead.
        if (location == null) {
            paramMap.put("lat", 30);
            paramMap.put("lng", 104);
        } else {
            paramMap.put("lat", location.getLatitude());
            paramMap.put("lng", location.getLongitude());
        }
        paramMap.put("size", "" + mPageSize);
        paramMap.put("page", "" + page);
        Call call = client.newCall(OkHttpUtil.getRequest("http://api.app.example/front/member/nearby", paramMap));
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                sender.sendError(e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String data = response.body().string();
                // A reply that fails the status check is delivered as an empty list and leaves
                // both counters untouched.
                if (!JsonUtils.getData(data).isOk()) {
                    sender.sendData(new ArrayList<DemandNearbyList>());
                    return;
                }
                IDemandNearbyListData devicevendorListData = JsonUtils.fromJson(data, IDemandNearbyListData.class);
                mPage = page;
                // A null list or one shorter than mPageSize ends paging. With size 10, seven items
                // on page 3 set mMaxPage to 3, and hasMore (3 < 3) turns false.
                if (devicevendorListData.getData() == null || devicevendorListData.getData().size() < mPageSize) {
                    mMaxPage = mPage;
                }
                Log.i("---load000---", "mPage:" + mPage + "  maxPage:" + mMaxPage);
                sender.sendData(devicevendorListData.getData());
            }
        });

        // Returned at once, before any reply. The data reaches the list only through sender inside
        // the callbacks.
        return new OKHttpRequestHandle(call);
    }

}
