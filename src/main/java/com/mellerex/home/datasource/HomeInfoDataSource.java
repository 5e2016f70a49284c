/*
 * Feeds a single HomeInfoData object to an asynchronous data controller. It queues a request to
 * the nearby-member endpoint with the current location, or a fixed coordinate pair, and when a
 * reply arrives it sends a newly built HomeInfoData whatever the reply contains. hasMore always
 * returns false. The page counters are only logged and sent as parameters and are never advanced.
 */
package com.mellerex.home.datasource;

import android.util.Log;

import com.baidu.location.BDLocation;
import com.mellerex.home.base.MyApplication;
import com.mellerex.home.bean.HomeInfoData;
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
import okhttp3.Response;

public class HomeInfoDataSource implements IAsyncDataSource<HomeInfoData> {
    private int mPage = 1;
    private int mMaxPage = 50;
    private int mPageSize = 10;

    @Override
    public RequestHandle refresh(ResponseSender<HomeInfoData> sender) throws Exception {
        // mMaxPage is written and logged but never read by hasMore.
        mMaxPage = 50;
        return loadBooks(sender, 1);
    }

    @Override
    public RequestHandle loadMore(ResponseSender<HomeInfoData> sender) throws Exception {

        return loadBooks(sender, mPage + 1);
    }

    @Override
    public boolean hasMore() {
        // Fixed false: the result is one object with no further pages.
        return false;
    }

    private RequestHandle loadBooks(final ResponseSender<HomeInfoData> sender, final int page) throws Exception {
        Log.i("---load---", "page:" + page + "  mMaxPage:" + mMaxPage);
        OkHttpClient client = new OkHttpClient();
        Map<String, Object> paramMap = new HashMap<>();
        BDLocation location = MyApplication.getApplication().getLocation();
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
                // A network failure reaches sender as an error. Any reply, passing the status
                // check or not, counts as success.
                sender.sendError(e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read and status-checked, yet both branches send a fresh
                // HomeInfoData, so the parsed content never reaches sender.
                String data = response.body().string();
                if (!JsonUtils.getData(data).isOk()) {
                    sender.sendData(new HomeInfoData());
                    return;
                }
                sender.sendData(new HomeInfoData());
            }
        });

        return new OKHttpRequestHandle(call);
    }

}
