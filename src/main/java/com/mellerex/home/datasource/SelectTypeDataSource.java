/*
 * Loads job categories, or the items inside categories, for a selection list; the type given to
 * the constructor picks which endpoint is called. A request asks for up to 100 entries, and the
 * OkHttp callback records the page and lowers mMaxPage when the reply is short. mMaxPage starts at
 * 1 and is only ever set to mPage, which is at least 1, so hasMore never returns true. The list is
 * therefore one request made by refresh.
 */
package com.mellerex.home.datasource;

import android.util.Log;

import com.mellerex.home.bean.BaseData;
import com.mellerex.home.bean.IData.ISelectTypeData;
import com.mellerex.home.bean.SelectType;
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
import okhttp3.Request;
import okhttp3.Response;

public class SelectTypeDataSource implements IAsyncDataSource<List<SelectType>> {

    @Override
    public boolean hasMore() {
        // For example, after page 1 loads, mPage is 1 and mMaxPage is at most 1, so this is false.
        return mPage < mMaxPage;
    }

    private int mPage = 1;
    private int mMaxPage = 1;
    /**
     * A reply with fewer than 100 entries, or with null data, sets mMaxPage to mPage.
     */
    private int mPageSize = 100;

    int type;

    public SelectTypeDataSource(int type) {
        this.type = type;
    }

    @Override
    public RequestHandle refresh(ResponseSender<List<SelectType>> sender) throws Exception {
        return loadBooks(sender,1);
    }

    @Override
    public RequestHandle loadMore(ResponseSender<List<SelectType>> sender) throws Exception {
        return loadBooks(sender,mPage+1);
    }

    private RequestHandle loadBooks(final ResponseSender<List<SelectType>> sender, final int page) throws Exception {
        OkHttpClient httpClient = new OkHttpClient();

        Map<String,Object> params = new HashMap<>();
        // Only size and page are sent, as strings; type is used only to choose the URL.
        params.put("size", mPageSize+"");
        params.put("page", page+"");

        // type 0 lists category items, anything else lists categories
        String url = type==0?"http://api.homeservice.example/front/job/category/item/list":"http://api.homeservice.example/front/job/category/list";
        Request request = OkHttpUtil.getRequest(url, params);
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
                    // A not-ok reply gives an empty list and leaves the paging fields unchanged.
                    sender.sendData(new ArrayList<SelectType>());
                } else {
                    ISelectTypeData bdata = JsonUtils.fromJson(sre, ISelectTypeData.class);
                    // Only a successful reply moves the page cursor.
                    mPage = page;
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
