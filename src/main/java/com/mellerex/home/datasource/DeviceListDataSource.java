/*
 * Pages through the device list for an asynchronous list controller, filtered by the type,
 * keyword, city, city code, category and status stored on this object. refresh resets the page
 * limit and asks for page 1, loadMore asks for the page after the last successful one, and hasMore
 * compares mPage with mMaxPage. Each request is queued on OkHttp with the current location, or a
 * fixed coordinate pair when none is known. The parameter map is rebuilt on each call, so setter
 * changes apply to the next request. The response callback alone advances mPage and lowers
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

public class DeviceListDataSource implements IAsyncDataSource<List<Device>> {
    /**
     * Optional string filters. Each is sent only when it is non-null and non-empty, so an empty
     * string acts the same as unset.
     */
    String city;
    String cityCode;
    String categoryId;
    String status;
    String keyword;
    private int mPage = 1;
    private int mMaxPage = 50;
    private int mPageSize = 10;
    /**
     * Sent on every request, unlike the string filters. It defaults to 0 and goes into the map as
     * a number, while size and page go in as strings.
     */
    int type = 0;

    @Override
    public RequestHandle refresh(ResponseSender<List<Device>> sender) throws Exception {
        // Puts the limit back to 50 so a list that ended earlier can page again once page 1
        // reloads.
        mMaxPage = 50;
        return loadBooks(sender, 1);
    }

    @Override
    public RequestHandle loadMore(ResponseSender<List<Device>> sender) throws Exception {

        // Follows the last page that succeeded. After a failure or a rejected reply, mPage has not
        // moved, so this retries the same page.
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
        // Without a location fix, a fixed coordinate pair is sent in place of the real position.
        if (location == null) {
            paramMap.put("lat", 30);
            paramMap.put("lng", 104);
        } else {
            paramMap.put("lat", location.getLatitude());
            paramMap.put("lng", location.getLongitude());
        }
        paramMap.put("type", type);
        paramMap.put("size", "" + mPageSize);
        paramMap.put("page", "" + page);
        // Filters are read per request. A filter changed between refresh and loadMore applies only
        // to the later pages, while mPage keeps counting from the earlier query.
        if (keyword != null && !"".equals(keyword)) {
            paramMap.put("keyword", keyword);
        }
        if (city != null && !"".equals(city)) {
            paramMap.put("city", city);
        }
        if (cityCode != null && !"".equals(cityCode)) {
            paramMap.put("cityCode", cityCode);
        }
        if (categoryId != null && !"".equals(categoryId)) {
            paramMap.put("categoryId", categoryId);
        }
        if (status != null && !"".equals(status)) {
            paramMap.put("status", status);
        }

        Call call = client.newCall(OkHttpUtil.getRequest("http://api.app.example/front/device/list", paramMap));
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                sender.sendError(e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String data = response.body().string();
                // A rejected reply becomes an empty list for sender and changes neither counter.
                if (!JsonUtils.getData(data).isOk()) {
                    sender.sendData(new ArrayList<Device>());
                    return;
                }
                IDeviceListData devicevendorListData = JsonUtils.fromJson(data, IDeviceListData.class);
                mPage = page;
                // A short or null page marks the end. With size 10, four items on page 2 set
                // mMaxPage to 2, so hasMore returns false until refresh resets it.
                if (devicevendorListData.getData() == null || devicevendorListData.getData().size() < mPageSize) {
                    mMaxPage = mPage;
                }
                Log.i("---load000---", "mPage:" + mPage + "  maxPage:" + mMaxPage);
                // A null list from the parsed reply is passed on to sender as it is.
                sender.sendData(devicevendorListData.getData());
            }
        });

        return new OKHttpRequestHandle(call);
    }

    public int getType() {
        return type;
    }

    /**
     * Setters only store the value. Nothing is reloaded until refresh or loadMore runs.
     */
    public void setType(int type) {
        this.type = type;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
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

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
