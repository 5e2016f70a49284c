/*
 * Loads one member's clock-in count and records at a worksite for a given month. Each refresh or
 * loadMore goes through loadBooks. It builds the request path from workId, memberId and month,
 * enqueues it on a new OkHttpClient, and reports the parsed result or an error to the
 * ResponseSender. The returned OKHttpRequestHandle wraps the Call.
 */
package com.mellerex.home.datasource;

import com.mellerex.home.bean.BaseData;
import com.mellerex.home.bean.IData.IWorksiteColockCountAndRecordData;
import com.mellerex.home.bean.WorksiteColockCountAndRecord;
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

public class WorksiteCardRecordListDataSource implements IAsyncDataSource<WorksiteColockCountAndRecord> {

    /**
     * Nothing here assigns these paging fields, so they stay 1 and hasMore always reports false.
     */
    private int mPage = 1;
    private int mMaxPage = 1;
    private int mPageSize = 10;

    Long workId;
    Long memberId;
    String month;

    public WorksiteCardRecordListDataSource(Long workId, Long memberId, String month){
        this.workId=workId;
        this.memberId=memberId;
        this.month=month;
    }

    @Override
    public RequestHandle refresh(final ResponseSender<WorksiteColockCountAndRecord> sender) throws Exception {
        return loadBooks(sender, 1);
    }

    @Override
    public RequestHandle loadMore(final ResponseSender<WorksiteColockCountAndRecord> sender) throws Exception {
        return loadBooks(sender, mPage + 1);
    }

    @Override
    public boolean hasMore() {
        boolean rs = mPage < mMaxPage;
        return rs;
    }

    private RequestHandle loadBooks(final ResponseSender<WorksiteColockCountAndRecord> sender, final int page) throws Exception {

        OkHttpClient mOkHttpClient = new OkHttpClient();

        final FormBody params = new FormBody.Builder().build();

        // The path is rebuilt from the current field values on every load, so a month changed
        // through setMonth is used by the next refresh. A null field is formatted as the text
        // "null".
        final Call call = mOkHttpClient.newCall(OkHttpUtil.getRequest(String.format("http://service.example/front/worksite/%s/member/%s/month/%s/clock", workId, memberId, month), params));

        // 加入队列 异步操作
        call.enqueue(new Callback() {
            // 请求失败执行的方法
            @Override
            public void onFailure(Call call, IOException e) {
                sender.sendError(e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                // The body text is read once and parsed twice: first for the OK flag and message,
                // then into the typed wrapper whose payload is sent.
                String s = response.body().string();
                BaseData data = JsonUtils.getData(s);
                // When the envelope is not OK, the server message is sent as an Exception and no
                // data is delivered for this load.
                if (!data.isOk()) {
                    sender.sendError(new Exception(data.getMsg()));
                    return;
                }

                IWorksiteColockCountAndRecordData result = JsonUtils.fromJson(s, IWorksiteColockCountAndRecordData.class);
                sender.sendData(result.getData());

            }
        });

        return new OKHttpRequestHandle(call);
    }

    public String getMonth() {
        return month;
    }

    /**
     * This only affects requests built after the call; a request already enqueued keeps the month
     * it was built with.
     */
    public void setMonth(String month) {
        this.month = month;
    }


}
