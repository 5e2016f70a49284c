/*
 * Fetches the details of a single worksite by id and delivers them asynchronously as one Worksite.
 * loadBooks is reached from both refresh and loadMore. It enqueues a request on a new OkHttpClient
 * and checks the response envelope. It then sends either the server's error message or the parsed
 * Worksite to the ResponseSender.
 */
package com.mellerex.home.datasource;

import com.mellerex.home.bean.BaseData;
import com.mellerex.home.bean.IData.IWorksiteInfoData;
import com.mellerex.home.bean.Worksite;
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

public class WorksiteInfoDataSource implements IAsyncDataSource<Worksite> {

    /**
     * No code assigns mPage or mMaxPage, so the check 1 < 1 is false and hasMore never reports
     * another page.
     */
    private int mPage = 1;
    private int mMaxPage = 1;
    private int mPageSize = 10;

    Long id;

    public WorksiteInfoDataSource(Long id){
        this.id=id;
    }

    @Override
    public RequestHandle refresh(final ResponseSender<Worksite> sender) throws Exception {
        return loadBooks(sender, 1);
    }

    @Override
    public RequestHandle loadMore(final ResponseSender<Worksite> sender) throws Exception {
        return loadBooks(sender, mPage + 1);
    }

    @Override
    public boolean hasMore() {
        return mPage < mMaxPage;
    }

    private RequestHandle loadBooks(final ResponseSender<Worksite> sender, final int page) throws Exception {

        OkHttpClient mOkHttpClient = new OkHttpClient();

        final FormBody params = new FormBody.Builder().build();

        final Call call = mOkHttpClient.newCall(OkHttpUtil.getRequest(String.format("http://service.example/front/worksite/%s/info", id), params));

        // OkHttp runs these callbacks on its own worker thread, after loadBooks has already
        // returned the handle.
        call.enqueue(new Callback() {
            // 请求失败执行的方法
            @Override
            public void onFailure(Call call, IOException e) {
                sender.sendError(e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                // The body is read into a string once, because the same text is parsed first as
                // the envelope and then as the typed wrapper.
                String s = response.body().string();
                BaseData data = JsonUtils.getData(s);
                // A non-OK envelope is turned into an Exception with the server message, so the
                // sender gets an error instead of a Worksite.
                if (!data.isOk()) {
                    sender.sendError(new Exception(data.getMsg()));
                    return;
                }

                IWorksiteInfoData result = JsonUtils.fromJson(s, IWorksiteInfoData.class);
                sender.sendData(result.getData());

            }
        });

        return new OKHttpRequestHandle(call);
    }
}
