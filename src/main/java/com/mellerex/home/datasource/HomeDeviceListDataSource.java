/*
 * Pages through devices near the current location for the home list. It uses the same device list
 * endpoint as DeviceListDataSource, but type is fixed to 0 and no other filters are sent. refresh
 * resets the page limit and asks for page 1, loadMore asks for the page after the last success,
 * and hasMore compares the two counters. Only the OkHttp response callback updates mPage and
 * mMaxPage.
 */
package com.mellerex.home.datasource;

import android.util.Log;

import com.baidu.location.BDLocation;
import com.mellerex.home.base.MyApplication;
import com.mellerex.home.bean.Device;
import com.mellerex.home.bean.IData.IDeviceListData;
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

/*
首页的设备列表
 */
public class HomeDeviceListDataSource implements IAsyncDataSource<List<Device>> {
    private int mPage = 1;
    /**
     * Cap on paging. A short page lowers it to that page's number, and refresh restores it to 50.
     */
    private int mMaxPage = 50;
    private int mPageSize = 10;

    @Override
    public RequestHandle refresh(ResponseSender<List<Device>> sender) throws Exception {
        // Without this reset, a list that once hit a short page would keep hasMore false after
        // page 1 reloads.
        mMaxPage = 50;
        return loadBooks(sender, 1);
    }

    @Override
    public RequestHandle loadMore(ResponseSender<List<Device>> sender) throws Exception {

        // Built from the last successful page. Failures leave mPage alone, so a retry requests the
        // same page.
        return loadBooks(sender, mPage + 1);
    }

    @Override
    public boolean hasMore() {
        return mPage < mMaxPage;
    }

    private RequestHandle loadBooks(final ResponseSender<List<Device>> sender, final int page) throws Exception {
        Log.i("---load---", "page:" + page + "  mMaxPage:" + mMaxPage);
        OkHttpClient client = new OkHttpClient();
        Map<String, Object> paramMap = new HashMap<>();
        BDLocation location = MyApplication.getApplication().getLocation();
        // A fixed coordinate pair replaces the position when no location fix exists.
        if (location == null) {
            paramMap.put("lat", 30);
            paramMap.put("lng", 104);
        } else {
            paramMap.put("lat", location.getLatitude());
            paramMap.put("lng", location.getLongitude());
        }
        // Here type is the string "0", whereas DeviceListDataSource puts in its int field.
        paramMap.put("type", "0");
        paramMap.put("size", "" + mPageSize);
        paramMap.put("page", "" + page);
        Call call = client.newCall(OkHttpUtil.getRequest("http://api.app.example/front/device/list", paramMap));
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                sender.sendError(e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String data = response.body().string();
                // Rejected replies reach sender as an empty list, with no change to the counters.
                if (!JsonUtils.getData(data).isOk()) {
                    sender.sendData(new ArrayList<Device>());
                    return;
                }
                IDeviceListData devicevendorListData = JsonUtils.fromJson(data, IDeviceListData.class);
                mPage = page;
                // Fewer than 10 items, or none at all, end paging. Six devices on page 4 set
                // mMaxPage to 4, so hasMore (4 < 4) is false.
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
