/*
 * Fetches a single worksite clock-in calendar card from the worksite calendar endpoint, filtered
 * by an optional worksite id and time that callers set through setters before refresh. loadBooks
 * builds the query from whichever filters are present, enqueues an OkHttp call and returns a
 * handle wrapping it. mPage and mMaxPage both start at 1 and nothing reassigns them, so hasMore is
 * always false and only refresh produces data.
 */
package com.mellerex.home.datasource;

import com.mellerex.home.bean.BaseData;
import com.mellerex.home.bean.IData.IWorksiteCardData;
import com.mellerex.home.bean.WorksiteCardHome;
import com.mellerex.home.okhttp.OKHttpRequestHandle;
import com.mellerex.home.okhttp.OkHttpUtil;
import com.mellerex.home.util.JsonUtils;
import com.shizhefei.mvc.IAsyncDataSource;
import com.shizhefei.mvc.RequestHandle;
import com.shizhefei.mvc.ResponseSender;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Response;

public class WorksiteCardHomeDataSource implements IAsyncDataSource<WorksiteCardHome> {
    private int mPage = 1, mMaxPage = 1;
    private int mPageSize = 10;

    /*    id	工地ID	number		*/
    Long id;
    /*    time	时间	string		*/
    String time;


    @Override
    public RequestHandle refresh(final ResponseSender<WorksiteCardHome> sender) throws Exception {
        return loadBooks(sender, 1);
    }

    @Override
    public RequestHandle loadMore(ResponseSender<WorksiteCardHome> sender) throws Exception {
        return loadBooks(sender, mPage + 1);
    }

    @Override
    public boolean hasMore() {
        return mPage < mMaxPage;
    }

    private RequestHandle loadBooks(final ResponseSender<WorksiteCardHome> sender, final int page) throws Exception {
        OkHttpClient client = new OkHttpClient();
        Map<String, Object> map = new HashMap<>();

        // The null check runs first, so the Long is never unboxed while null; a null or 0 id
        // leaves the parameter out.
        if (id != null && id != 0) {
            map.put("id", id);
        }
        // A null or empty time is left out of the query entirely.
        if (time != null && !"".equals(time)) {
            map.put("time", time);
        }
        Call call = client.newCall(OkHttpUtil.getRequest("http://api.backend.example/front/worksite/clock/calendar", map));


        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

                sender.sendError(e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                String data = response.body().string();
                BaseData baseData = JsonUtils.getData(data);
                if (!baseData.isOk()) {
                    // no worksite in progress: show an empty card instead of an error
                    if ("您没有进行中的工地".equals(baseData.getMsg())) {
                        sender.sendData(new WorksiteCardHome());
                    } else {
                        // Any other server message becomes an error carrying that message.
                        sender.sendError(new Exception(baseData.getMsg()));
                    }
                    return;
                }
                IWorksiteCardData iData = JsonUtils.fromJson(data, IWorksiteCardData.class);
                // On success the parsed card goes to the sender as it is, with no paging counters
                // touched.
                sender.sendData(iData.getData());
            }
        });

        return new OKHttpRequestHandle(call);
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
