/*
 * Loads nearby members page by page for the home list, sending the same request as
 * DemandNearbyListDataSource. refresh resets the page limit and starts at page 1, loadMore goes
 * one page past the last success, and hasMore is true while mPage is below mMaxPage. The request
 * carries the current location, or a fixed coordinate pair when there is no fix, plus the page
 * size and number. The paging counters change only in the OkHttp response callback, after a reply
 * passes the status check.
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
 * 首页附近的好友列表
 */
public class HomeFriendListDataSource implements IAsyncDataSource<List<DemandNearbyList>> {
    /**
     * Page number of the last good reply. loadMore adds one to it.
     */
    private int mPage = 1;
    /**
     * Paging limit. A short page lowers it to that page, and refresh sets it back to 50.
     */
    private int mMaxPage = 50;
    private int mPageSize = 10;

    @Override
    public RequestHandle refresh(ResponseSender<List<DemandNearbyList>> sender) throws Exception {
        // Restores the limit so that paging can continue after page 1 reloads, even when an
        // earlier short page capped it.
        mMaxPage = 50;
        return loadBooks(sender, 1);
    }

    @Override
    public RequestHandle loadMore(ResponseSender<List<DemandNearbyList>> sender) throws Exception {

        // Uses the last good page, not the last requested one. After a failure the same page is
        // requested again.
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
        // Without a location fix, a fixed coordinate pair goes out instead.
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
                // A reply that fails the status check is handed over as an empty list, and mPage
                // and mMaxPage stay as they were.
                if (!JsonUtils.getData(data).isOk()) {
                    sender.sendData(new ArrayList<DemandNearbyList>());
                    return;
                }
                IDemandNearbyListData devicevendorListData = JsonUtils.fromJson(data, IDemandNearbyListData.class);
                mPage = page;
                // A short or null page ends the list. With size 10, three members on page 2 set
                // mMaxPage to 2, and hasMore then returns false.
                if (devicevendorListData.getData() == null || devicevendorListData.getData().size() < mPageSize) {
                    mMaxPage = mPage;
                }
                Log.i("---load000---", "mPage:" + mPage + "  maxPage:" + mMaxPage);
                sender.sendData(devicevendorListData.getData());
            }
        });

        return new OKHttpRequestHandle(call);
    }

}
