/*
 * Loads the comments on one news item, page by page, for a list that uses the IAsyncDataSource
 * refresh/loadMore/hasMore cycle. loadBooks sends the item id both in the request path and as a
 * parameter, along with paging and ordering values, and enqueues the call with OkHttp. The
 * asynchronous callback records the page just loaded in mPage and lowers mMaxPage on a short page.
 * hasMore compares the two.
 */
package com.mellerex.home.datasource;

import android.util.Log;

import com.mellerex.home.bean.BaseData;
import com.mellerex.home.bean.CommentDemand;
import com.mellerex.home.bean.IData.IDemandCommentListData;
import com.mellerex.home.okhttp.OKHttpRequestHandle;
import com.mellerex.home.okhttp.OkHttpUtil;
import com.mellerex.home.util.CommonUtil;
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

public class CommentNewsListDataSource implements IAsyncDataSource<List<CommentDemand>>  {
    private int mPage = 1;
    private int mMaxPage = 50;
    private int mPageSize = 10;
    /**
     * Id of the news item. It is fixed for the life of this source.
     */
    long id;

    public CommentNewsListDataSource(long id) {
        this.id = id;
    }

    @Override
    public RequestHandle refresh(ResponseSender<List<CommentDemand>> responseSender) throws Exception {
        // Resets the cap so a list that previously reached its end can page again after a refresh.
        this.mMaxPage = 50;
        return loadBooks(responseSender, 1);
    }

    @Override
    public RequestHandle loadMore(ResponseSender<List<CommentDemand>> responseSender) throws Exception {
        return loadBooks(responseSender, mPage + 1);
    }

    @Override
    public boolean hasMore() {
        return mPage < mMaxPage;
    }

    private RequestHandle loadBooks(final ResponseSender<List<CommentDemand>> sender, final int page) throws Exception {
        Log.i("---load---", "page:" + page + "  mMaxPage:" + mMaxPage  );
        OkHttpClient client = new OkHttpClient();
        Map map = new HashMap();
        map.put("id", id);
        // Ordering comes from getJsonORDER here, whereas the job comment source uses getJsonOrder.
        map.put("orders", CommonUtil.getJsonORDER());
        map.put("size", mPageSize + "");
        map.put("page", page + "");
        Call call = client.newCall(OkHttpUtil.getRequest(String.format("http://api.service.example/front/news/%s/comments", id), map));
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                sender.sendError(e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String json = response.body().string();
                BaseData baseData = JsonUtils.getData(json);
                // A non-ok status sends an empty list and does not touch mPage, so paging stays at
                // the last good page.
                if (!baseData.isOk()) {
                    //error
                    sender.sendData(new ArrayList<CommentDemand>());
                    return;
                }
                IDemandCommentListData listData = JsonUtils.fromJson(json, IDemandCommentListData.class);
                mPage = page;
                // Example: with mPageSize 10, a page 1 carrying 6 comments sets mMaxPage to 1, and
                // hasMore becomes false.
                if(listData.getData() == null || listData.getData().size() < mPageSize) {
                    mMaxPage = mPage;
                }
                Log.i("---load000---", "mPage:" + mPage + "  maxPage:" + mMaxPage);

                sender.sendData(listData.getData());
            }
        });
        return new OKHttpRequestHandle(call);
    }
}
