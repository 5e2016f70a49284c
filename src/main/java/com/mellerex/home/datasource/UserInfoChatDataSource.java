/*
 * Loads one member's profile, identified by the id given to the constructor, from the member info
 * endpoint as a single UserInfoChat object. refresh enqueues one OkHttp request through loadBooks
 * and returns a handle wrapping the call. A successful response sets mMaxPage equal to mPage, so
 * hasMore turns false after the first load and no further page is requested.
 */
package com.mellerex.home.datasource;

import com.mellerex.home.bean.BaseData;
import com.mellerex.home.bean.IData.IUserInfoChat;
import com.mellerex.home.bean.UserInfoChat;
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

public class UserInfoChatDataSource implements IAsyncDataSource<UserInfoChat> {
    /**
     * Before any response arrives, hasMore returns true because 1 is less than 10.
     */
    private int mPage = 1, mMaxPage = 10;
    private int mPageSize = 10;

    String id;

    public UserInfoChatDataSource(String id) {
        this.id = id;
    }

    @Override
    public RequestHandle refresh(final ResponseSender<UserInfoChat> sender) throws Exception {
        return loadBooks(sender, 1);
    }

    @Override
    public RequestHandle loadMore(ResponseSender<UserInfoChat> sender) throws Exception {
        return loadBooks(sender, mPage + 1);
    }

    @Override
    public boolean hasMore() {
        return mPage < mMaxPage;
    }

    private RequestHandle loadBooks(final ResponseSender<UserInfoChat> sender, final int page) throws Exception {
        OkHttpClient client = new OkHttpClient();
        // An empty form body is handed to OkHttpUtil.getRequest; the member id travels in the URL
        // path instead.
        FormBody requestBody = new FormBody.Builder().build();
        Call call = client.newCall(OkHttpUtil.getRequest(String.format("http://api.backend.example/front/member/%s/info", id), requestBody));


        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

                sender.sendError(e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                String data = response.body().string();
                BaseData baseData = JsonUtils.getData(data);
                // A body the server does not mark as ok becomes an error carrying the server's
                // message, so the framework shows a failure rather than an empty profile.
                if (!baseData.isOk()) {
                    sender.sendError(new Exception(baseData.getMsg()));
                    return;
                }
                IUserInfoChat iData = JsonUtils.fromJson(data, IUserInfoChat.class);
                mPage = page;
                // Setting both counters to the same page ends paging, and hasMore then returns
                // false.
                mMaxPage = page;

                sender.sendData(iData.getData());
            }
        });

        return new OKHttpRequestHandle(call);
    }

}
