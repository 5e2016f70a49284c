/*
 * Fetches the detail record for one news item, chosen by the id given to the constructor, by
 * appending that id to the news endpoint path. refresh and loadMore build the same request,
 * because the page argument is never sent. mPage and mMaxPage both start at 1 and nothing here
 * changes them, so hasMore reports false and only refresh brings data. Unlike the list sources, a
 * reply that is not ok reaches the view as an error that carries the server's message.
 */
package com.mellerex.home.datasource;

import com.mellerex.home.bean.BaseData;
import com.mellerex.home.bean.IData.INewInfoData;
import com.mellerex.home.bean.NewsInfo;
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
import okhttp3.Request;
import okhttp3.Response;

public class NewsInfoDataSource implements IAsyncDataSource<NewsInfo> {
    @Override
    public boolean hasMore() {
        return mPage < mMaxPage;
    }

    private int mPage = 1;
    private int mMaxPage = 1;
    private int mPageSize = 10;


    String id;
    public NewsInfoDataSource(String id) {
        this.id = id;
    }

    @Override
    public RequestHandle refresh(ResponseSender<NewsInfo> sender) throws Exception {
        return loadBooks(sender,1);
    }

    @Override
    public RequestHandle loadMore(ResponseSender<NewsInfo> sender) throws Exception {
        // Yields the same request as refresh, since loadBooks ignores its page argument.
        return loadBooks(sender,mPage+1);
    }

    private RequestHandle loadBooks(final ResponseSender<NewsInfo> sender, final int page) throws Exception {

        OkHttpClient httpClient = new OkHttpClient();

        // No fields are added; OkHttpUtil.getRequest receives an empty form body.
        FormBody formBody = new FormBody.Builder()
                .build();

        // The id is concatenated into the path; for example, id 42 ends the URL in
        // /front/home/news/42.
        Request request = OkHttpUtil.getRequest("http://api.homeservice.example/front/home/news/"+id, formBody);

        Call call1 = httpClient.newCall(request);

        call1.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                sender.sendError(e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // body().string() reads the whole body into memory; an IOException thrown here
                // leaves onResponse without calling the sender.
                String sre = response.body().string();
                BaseData baseData = JsonUtils.getData(sre);
                if (!baseData.isOk()) {
                    // The not-ok case is reported through sendError with baseData.getMsg(), so the
                    // view sees the server's message instead of empty data.
                    sender.sendError(new Exception(baseData.getMsg()));
                } else {
                    INewInfoData bdata = JsonUtils.fromJson(sre, INewInfoData.class);
                    sender.sendData(bdata.getData());
                }
            }
        });
        OKHttpRequestHandle requestHandle = new OKHttpRequestHandle(call1);
        return requestHandle;
    }
}
