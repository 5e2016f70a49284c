/*
 * Pages through device vendors for an asynchronous list controller. It applies optional city code,
 * category and keyword filters and adds an orders parameter taken from CommonUtil.getJsonORDER.
 * refresh resets the page limit and asks for page 1, loadMore asks for the page after the last
 * successful one, and hasMore compares the two counters. Unlike the location-based sources here,
 * it sends no coordinates. Only the OkHttp response callback advances mPage or shrinks mMaxPage.
 */
package com.mellerex.home.datasource;

import android.util.Log;

import com.mellerex.home.bean.DeviceVendor;
import com.mellerex.home.bean.IData.IDeviceVendorListData;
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

public class DeviceVendorListDataSource implements IAsyncDataSource<List<DeviceVendor>> {
    /**
     * Optional filters, each sent only when non-null and non-empty. They are read when a request
     * is built, not when they are set.
     */
    String cityCode;
    String categoryId;
    String keyword;
    private int mPage = 1;
    private int mMaxPage = 50;
    private int mPageSize = 10;

    @Override
    public RequestHandle refresh(ResponseSender<List<DeviceVendor>> sender) throws Exception {
        // Restoring the limit to 50 lets hasMore become true again after page 1 reloads, even if
        // an earlier short page had capped it.
        mMaxPage = 50;
        return loadBooks(sender, 1);
    }

    @Override
    public RequestHandle loadMore(ResponseSender<List<DeviceVendor>> sender) throws Exception {

        // Uses the last page that succeeded. A failed or rejected request does not advance mPage,
        // so the same page is asked for again.
        return loadBooks(sender, mPage + 1);
    }

    @Override
    public boolean hasMore() {
        return mPage < mMaxPage;
    }

    private RequestHandle loadBooks(final ResponseSender<List<DeviceVendor>> sender, final int page) throws Exception {
        Log.i("---load---", "page:" + page + "  mMaxPage:" + mMaxPage);
        OkHttpClient client = new OkHttpClient();
        Map<String, Object> paramMap = new HashMap<>();
        if (cityCode != null && !"".equals(cityCode)) {
            paramMap.put("cityCode", cityCode);
        }
        if (categoryId != null && !"".equals(categoryId)) {
            paramMap.put("categoryId", categoryId);
        }
        if (keyword != null && !"".equals(keyword)) {
            paramMap.put("keyword", keyword);
        }
        // The orders value is added on every request, whatever filters are set.
        paramMap.put("orders", CommonUtil.getJsonORDER());
        paramMap.put("size", "" + mPageSize);
        paramMap.put("page", "" + page);

        Call call = client.newCall(OkHttpUtil.getRequest("http://api.app.example/front/device/vendor/list", paramMap));
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                sender.sendError(e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String data = response.body().string();
                // If the reply fails the status check, sender gets an empty list and the counters
                // stay as they were.
                if (!JsonUtils.getData(data).isOk()) {
                    sender.sendData(new ArrayList<DeviceVendor>());
                    return;
                }
                IDeviceVendorListData devicevendorListData = JsonUtils.fromJson(data, IDeviceVendorListData.class);
                mPage = page;
                // A null list counts as a short page too, so it ends paging, and sender then
                // receives that null. With size 10, nine vendors on page 5 set mMaxPage to 5.
                if (devicevendorListData.getData() == null || devicevendorListData.getData().size() < mPageSize) {
                    mMaxPage = mPage;
                }
                Log.i("---load000---", "mPage:" + mPage + "  maxPage:" + mMaxPage);
                sender.sendData(devicevendorListData.getData());
            }
        });

        return new OKHttpRequestHandle(call);
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getKeyword() {
        return keyword;
    }

    /**
     * Storing a filter triggers no load. The new value is used by the next refresh or loadMore.
     */
    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }
}
