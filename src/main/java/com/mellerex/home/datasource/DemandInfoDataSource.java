/*
 * Fetches the details of a single job, identified by id, as one HomeJobList. It implements the
 * paged data source interface but has only one page. loadBooks ignores its page argument, appends
 * the id to the request path, and sends the parsed object, or an error, through the ResponseSender
 * from the OkHttp callback.
 */
package com.mellerex.home.datasource;

import com.mellerex.home.bean.BaseData;
import com.mellerex.home.bean.HomeJobList;
import com.mellerex.home.bean.IData.IDemandInfoData;
import com.mellerex.home.okhttp.OKHttpRequestHandle;
import com.mellerex.home.okhttp.OkHttpUtil;
import com.mellerex.home.util.JsonUtils;
import com.shizhefei.mvc.IAsyncDataSource;
import com.shizhefei.mvc.RequestHandle;
import com.shizhefei.mvc.ResponseSender;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Response;

public class DemandInfoDataSource implements IAsyncDataSource<HomeJobList>  {
    private int mPage = 1;
    /**
     * With mMaxPage at 1 and mPage never updated, hasMore always returns false.
     */
    private int mMaxPage = 1;
    private int mPageSize = 10;
    long id;

    public DemandInfoDataSource(long id) {
        this.id = id;
    }

    @Override
    public RequestHandle refresh(ResponseSender<HomeJobList> responseSender) throws Exception {
        return loadBooks(responseSender, 1);
    }

    @Override
    public RequestHandle loadMore(ResponseSender<HomeJobList> responseSender) throws Exception {
        return loadBooks(responseSender, mPage + 1);
    }

    @Override
    public boolean hasMore() {
        return mPage < mMaxPage;
    }

    private RequestHandle loadBooks(final ResponseSender<HomeJobList> sender, final int page) throws Exception {
        OkHttpClient client = new OkHttpClient();
        FormBody body = new FormBody.Builder().build();
        // The job id is the only request input. It goes in the path, and the form body is empty.
        Call call = client.newCall(OkHttpUtil.getRequest("http://api.service.example/front/job/info/" + id, body));
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                sender.sendError(e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String json = response.body().string();
                BaseData baseData = JsonUtils.getData(json);
                // A non-ok status becomes an error carrying the server's message, not an empty
                // result.
                if (!baseData.isOk()) {
                    //error
                    sender.sendError(new Exception(baseData.getMsg()));
                    return;
                }
                IDemandInfoData listData = JsonUtils.fromJson(json, IDemandInfoData.class);
                sender.sendData(listData.getData());
            }
        });
        return new OKHttpRequestHandle(call);
    }
}
