/*
 * Pages through the members of one worksite together with their clock-in data. refresh reopens
 * paging and loads page 1, and loadMore loads the page after the last successful one. hasMore
 * compares the two counters that the response callback updates. loadBooks sends worksiteId, size
 * and page, then passes the returned list on unchanged.
 */
package com.mellerex.home.datasource;

import android.util.Log;

import com.mellerex.home.bean.BaseData;
import com.mellerex.home.bean.IData.IWorksiteMemberColockListData;
import com.mellerex.home.bean.WorksiteMemberColock;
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
import okhttp3.Response;

public class WorksiteUserListDataSource implements IAsyncDataSource<List<WorksiteMemberColock>> {

    private int mPage = 1;
    /**
     * Ceiling of 50 pages. Since hasMore is mPage < mMaxPage, paging stops after page 50 even if
     * every page is full.
     */
    private int mMaxPage = 50;
    private int mPageSize = 10;

    Long id;

    public WorksiteUserListDataSource(Long id){
        this.id=id;
    }

    @Override
    public RequestHandle refresh(final ResponseSender<List<WorksiteMemberColock>> sender) throws Exception {
        // Without this reset, a short page seen earlier would leave hasMore false after a refresh.
        mMaxPage = 50;
        return loadBooks(sender, 1);
    }

    @Override
    public RequestHandle loadMore(final ResponseSender<List<WorksiteMemberColock>> sender) throws Exception {
        return loadBooks(sender, mPage + 1);
    }

    @Override
    public boolean hasMore() {
        boolean rs = mPage < mMaxPage;
        return rs;
    }

    private RequestHandle loadBooks(final ResponseSender<List<WorksiteMemberColock>> sender, final int page) throws Exception {

        Log.i("---load---","page:"+page+"  mMaxPage:"+mMaxPage);

        OkHttpClient mOkHttpClient = new OkHttpClient();

        Map<String, Object> map = new HashMap<>();
        map.put("worksiteId", id);
        // The page size sent to the server is the same mPageSize used below to detect the last
        // page.
        map.put("size", ""+mPageSize);
        map.put("page", "" + page);


        final Call call = mOkHttpClient.newCall(OkHttpUtil.getRequest("http://service.example/front/worksite/member/list", map));

        // 加入队列 异步操作
        call.enqueue(new Callback() {
            // 请求失败执行的方法
            @Override
            public void onFailure(Call call, IOException e) {
                sender.sendError(e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                String s = response.body().string();
                BaseData data = JsonUtils.getData(s);
                // A non-OK envelope delivers an empty list instead of an error and leaves the
                // paging counters as they were.
                if (!data.isOk()) {
                    ArrayList<WorksiteMemberColock> worksites = new ArrayList<>();
                    sender.sendData(worksites);
                    return;
                }

                IWorksiteMemberColockListData result = JsonUtils.fromJson(s, IWorksiteMemberColockListData.class);

                mPage = page;
                // Example: page 2 with 10 items sets mPage to 2, mMaxPage stays 50, and hasMore is
                // true. Page 3 with 4 items sets both to 3, and hasMore turns false.
                if (result.getData() == null || result.getData().size() < mPageSize) {
                    mMaxPage = mPage;
                }

                Log.i("---load000---","mPage:"+mPage+"  maxPage:"+mMaxPage);

                // If the payload list is null, null is passed to sendData; the check above has
                // already closed paging at this page.
                List<WorksiteMemberColock> worksites = result.getData();

                sender.sendData(worksites);

            }
        });

        return new OKHttpRequestHandle(call);
    }

}
