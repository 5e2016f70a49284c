/*
 * Fetches a paged list of CollageJob entries whose query depends on queryType and on optional
 * filters held in fields. Callers set keyword, areaId, categoryId and queryType through the
 * setters. loadBooks reads these values when it builds the request map, then enqueues the call
 * with OkHttp. The callback updates mPage and mMaxPage, and hasMore compares the two. The setters
 * do not reset paging, so a refresh is what restarts from page 1 with new filters.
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
import okhttp3.Response;

public class CollageListDataSource implements IAsyncDataSource<List<CollageJob>> {
    /**
     * Last page loaded successfully. Only the response callback advances it, and loadMore asks for
     * the page after it.
     */
    private int mPage = 1;
    private int mMaxPage = 50;
    private int mPageSize = 10;


    //查询参数--------------------
    String areaId;
    String categoryId;
    String keyword;
    /**
     * 查询类型  1 我的报名， 2 我的审核  其他 公共列表
     */
    int queryType = 3;


    @Override
    public RequestHandle refresh(ResponseSender<List<CollageJob>> responseSender) throws Exception {
        // Resets the cap so a list that reached its end can page again.
        this.mMaxPage = 50;
        return loadBooks(responseSender, 1);
    }

    @Override
    public RequestHandle loadMore(ResponseSender<List<CollageJob>> responseSender) throws Exception {
        return loadBooks(responseSender, mPage + 1);
    }

    @Override
    public boolean hasMore() {
        return mPage < mMaxPage;
    }

    private RequestHandle loadBooks(final ResponseSender<List<CollageJob>> sender, final int page) throws Exception {
        Log.i("---load---", "page:" + page + "  mMaxPage:" + mMaxPage  );
        OkHttpClient client = new OkHttpClient();
        Map map = new HashMap();
        map.put("size", mPageSize + "");
        map.put("page", page + "");
        map.put("orders", CommonUtil.getJsonOrder());
        // The keyword is sent for every query type, but only when it is non-null and non-empty.
        // After it, queryType 1 adds the current user's member id, 2 adds apply=true, and 3 (the
        // default) adds area and category filters. Any other value adds nothing more.
        if(keyword != null && !"".equals(keyword))map.put("keyword", keyword);
        //queryType
        if(queryType == 1){
            //我的报名
            map.put("memberId", CommonUtil.getUserInfo().getId());
        }else if(queryType == 2){
            //我的审核
            map.put("apply", true);
        }else if(queryType == 3){
            //分类//区域
            if(areaId != null && !"".equals(areaId))map.put("areaId", areaId);
            // Area and category are independent, so either, both or neither may be sent.
            if(categoryId != null && !"".equals(categoryId)) map.put("categoryId", categoryId);
        }
        Call call = client.newCall(OkHttpUtil.getRequest("http://api.service.example/front/jobgroup/list", map));
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                sender.sendError(e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String json = response.body().string();
                BaseData baseData = JsonUtils.getData(json);
                // A non-ok status yields an empty list rather than an error, and mPage keeps its
                // previous value.
                if (!baseData.isOk()) {
                    //error
                    sender.sendData(new ArrayList<CollageJob>());
                    return;
                }
                ICollageData listData = JsonUtils.fromJson(json, ICollageData.class);
                mPage = page;
                // Fewer than mPageSize (10) items, or no data, marks this page as the last. For
                // example, a page 2 with 4 items sets mMaxPage to 2.
                if(listData.getData() == null || listData.getData().size() < mPageSize) {
                    mMaxPage = mPage;
                }
                Log.i("---load000---", "mPage:" + mPage + "  maxPage:" + mMaxPage);

                sender.sendData(listData.getData());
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

    /**
     * 查询类型  1 我的报名， 2 我的审核  其他 公共列表
     */
    public int getQueryType() {
        return queryType;
    }

    /**
     * Takes effect on the next loadBooks call, not on data already loaded.
     */
    public void setQueryType(int queryType) {
        this.queryType = queryType;
    }
}
