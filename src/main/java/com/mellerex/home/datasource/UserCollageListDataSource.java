/*
 * Loads paged job-group lists from the jobgroup list endpoint. Filters are set through setters
 * before a refresh: keyword, queryType, areaId and categoryId. loadBooks reads these fields each
 * time it runs, so changing a filter and then calling refresh queries with the new values from
 * page 1. The OkHttp callback records the page that loaded and lowers mMaxPage when a page comes
 * back shorter than ten, which turns hasMore false. refresh then restores the cap of 50.
 */
package com.mellerex.home.datasource;

import android.util.Log;

import com.mellerex.home.bean.BaseData;
import com.mellerex.home.bean.CollageJob;
import com.mellerex.home.bean.IData.ICollageData;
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
import okhttp3.Request;
import okhttp3.Response;

public class UserCollageListDataSource implements IAsyncDataSource<List<CollageJob>> {

    private int mPage = 1;
    private int mMaxPage = 50;
    private int mPageSize = 10;
    String keyword;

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

    String areaId,categoryId;

    public int getQueryType() {
        return queryType;
    }

    public void setQueryType(int queryType) {
        this.queryType = queryType;
    }

    /**
     * Defaults to 3, which sends the area and category filters. Values other than 1, 2 or 3 add no
     * filter tied to the query type.
     */
    int queryType = 3;//0,全部，1我发布的，2我参加的，3实时的

    @Override
    public RequestHandle refresh(ResponseSender<List<CollageJob>> sender) throws Exception {
        // Restores the cap that a short page may have lowered, so a new filter set can page again.
        mMaxPage = 50;
        return loadBooks(sender,1);
    }

    @Override
    public RequestHandle loadMore(ResponseSender<List<CollageJob>> sender) throws Exception {
        // Builds on the last page that loaded successfully; failures leave mPage unchanged.
        return loadBooks(sender,mPage+1);
    }

    @Override
    public boolean hasMore() {
        // For example, after page 2 returns 4 groups, mPage and mMaxPage are both 2 and this is
        // false.
        return mPage < mMaxPage;
    }

    private RequestHandle loadBooks(final ResponseSender<List<CollageJob>> sender, final int page) throws Exception {
        Log.i("---load---","page:"+page+"  mMaxPage:"+mMaxPage);
        OkHttpClient httpClient = new OkHttpClient();

        Map<String,Object> params = new HashMap<>();
        params.put("size", mPageSize+"");
        params.put("page", page+"");
        // orders comes from CommonUtil.getJsonOrder() and is sent with every request.
        params.put("orders", CommonUtil.getJsonOrder());

        // The keyword is sent only when it is non-null and non-empty, whatever the queryType.
        if(keyword!=null&&!"".equals(keyword))params.put("keyword",keyword);
        // queryType 1 adds the signed-in user's id as memberId, which relies on
        // CommonUtil.getUserInfo() returning a user.
        if(queryType==1){
            params.put("memberId", CommonUtil.getUserInfo().getId());
        }else if(queryType==2){
            // queryType 2 puts apply as a Boolean true, unlike size and page, which are strings.
            params.put("apply",true);
        }else if(queryType==3){
            // queryType 3 adds areaId and categoryId, each only when it is set and non-empty.
            if(null!=areaId&&!"".equals(areaId))params.put("areaId",areaId);
            if(null!=categoryId&&!"".equals(categoryId))params.put("categoryId",categoryId);
        }

        Request request = OkHttpUtil.getRequest("http://api.homeservice.example/front/jobgroup/list", params);

        Call call1 = httpClient.newCall(request);

        call1.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                sender.sendError(e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String sre = response.body().string();
                BaseData baseData = JsonUtils.getData(sre);
                if (!baseData.isOk()) {
                    // A not-ok reply yields an empty list and leaves paging as it was.
                    sender.sendData(new ArrayList<CollageJob>());
                } else {
                    ICollageData bdata = JsonUtils.fromJson(sre, ICollageData.class);
                    mPage = page;
                    // A null or short page marks the current page as the last one.
                    if(bdata.getData()==null||bdata.getData().size()<mPageSize){
                        mMaxPage = mPage;
                    }
                    Log.i("---load000---","mPage:"+mPage+"  maxPage:"+mMaxPage);
                    sender.sendData(bdata.getData());
                }
            }
        });
        OKHttpRequestHandle requestHandle = new OKHttpRequestHandle(call1);
        return requestHandle;
    }
}
