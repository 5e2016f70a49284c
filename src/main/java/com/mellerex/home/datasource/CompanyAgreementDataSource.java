/*
 * Fetches a single agreement text string from the server. It implements the paged data source
 * interface but serves only one page. loadBooks ignores its page argument, builds the request with
 * an empty form body, and passes the decoded string to the ResponseSender from the OkHttp
 * callback.
 */
package com.mellerex.home.datasource;

import com.mellerex.home.bean.BaseData;
import com.mellerex.home.bean.IData.IStringData;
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

public class CompanyAgreementDataSource implements IAsyncDataSource<String> {

    private int mPage = 1;
    /**
     * With mMaxPage at 1 and mPage never changed, hasMore always returns false.
     */
    private int mMaxPage = 1;
    private int mPageSize = 10;


    @Override
    public RequestHandle refresh(ResponseSender<String> responseSender) throws Exception {
        return loadBooks(responseSender, 1);
    }

    @Override
    public RequestHandle loadMore(ResponseSender<String> responseSender) throws Exception {
        return loadBooks(responseSender, mPage + 1);
    }

    @Override
    public boolean hasMore() {
        return mPage < mMaxPage;
    }

    private RequestHandle loadBooks(final ResponseSender<String> sender, final int page) throws Exception {
        OkHttpClient client = new OkHttpClient();
        FormBody body = new FormBody.Builder().build();
        Call call = client.newCall(OkHttpUtil.getRequest("http://api.service.example/front/member/business/agreement", body));
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                sender.sendError(e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String json = response.body().string();
                BaseData baseData = JsonUtils.getData(json);
                // A non-ok status is reported as an error carrying the server's message. The list
                // sources send an empty list in this case instead.
                if (!baseData.isOk()) {
                    //error
                    sender.sendError(new Exception(baseData.getMsg()));
                    return;
                }
                // The data field of the parsed payload is the string delivered to the caller.
                IStringData stringData = JsonUtils.fromJson(json, IStringData.class);
                sender.sendData(stringData.getData());
            }
        });
        return new OKHttpRequestHandle(call);
    }
}
