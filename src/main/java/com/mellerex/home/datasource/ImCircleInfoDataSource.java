/*
 * Fetches the details of a single circle as one object rather than a list, with the circle id
 * fixed at construction and placed in the URL path. mPage and mMaxPage both start at 1 and nothing
 * changes them, so hasMore always returns false. Each load enqueues one request and returns a
 * handle wrapping the call.
 */
package com.mellerex.home.datasource;

import com.mellerex.home.bean.BaseData;
import com.mellerex.home.bean.IData.IImCircleInfoData;
import com.mellerex.home.bean.ImCircleInfo;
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

public class ImCircleInfoDataSource implements IAsyncDataSource<ImCircleInfo> {

    private int mPage = 1;
    private int mMaxPage = 1;
    private int mPageSize = 10;
    /**
     * Circle id, formatted in decimal into the info URL.
     */
    long id;
    public ImCircleInfoDataSource(long id){
        this.id=id;
    }
    @Override
    public RequestHandle refresh(final ResponseSender<ImCircleInfo> sender) throws Exception {
        return loadBooks(sender, 1);
    }

    @Override
    public RequestHandle loadMore(final ResponseSender<ImCircleInfo> sender) throws Exception {
        return loadBooks(sender, mPage + 1);
    }

    @Override
    public boolean hasMore() {
        return mPage < mMaxPage;
    }

    private RequestHandle loadBooks(final ResponseSender<ImCircleInfo> sender, final int page) throws Exception {
        OkHttpClient okHttpClient = new OkHttpClient();
        // The form body has no fields, so the id in the path is all the request carries.
        FormBody formBody = new FormBody.Builder().build();
        final Call call = okHttpClient.newCall(OkHttpUtil.getRequest(String.format("http://api.app.example/front/circle/%s/info", id),formBody));
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Transport failures are passed to the sender as they are.
                sender.sendError(e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                BaseData base = JsonUtils.getData(result);
                // Unlike the list sources, a reply that is not ok is reported as an error carrying
                // the server's message rather than as empty data.
                if (base.isOk()) {
                    IImCircleInfoData info = JsonUtils.fromJson(result, IImCircleInfoData.class);
                    sender.sendData(info.getData());
                }else {
                    sender.sendError(new Exception(base.getMsg()));
                }
            }
        });
        return new OKHttpRequestHandle(call);
    }
}
