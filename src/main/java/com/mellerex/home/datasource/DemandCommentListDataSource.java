/*
 * Loads the comments on one job, page by page, for a list that uses the IAsyncDataSource
 * refresh/loadMore/hasMore cycle. loadBooks puts the job id into the request path and also sends
 * it as a parameter, along with paging and ordering values, then enqueues the call with OkHttp.
 * The asynchronous callback stores the loaded page in mPage and lowers mMaxPage when a page comes
 * back short, and hasMore compares the two.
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

public class DemandCommentListDataSource implements IAsyncDataSource<List<CommentDemand>>  {
    private int mPage = 1;
    private int mMaxPage = 50;
    private int mPageSize = 10;
    /**
     * Id of the job whose comments are listed. It is set once in the constructor.
     */
    long id;

    public DemandCommentListDataSource(long id) {
        this.id = id;
    }

    @Override
    public RequestHandle refresh(ResponseSender<List<CommentDemand>> responseSender) throws Exception {
        // Resets the cap so paging can resume after an earlier short page ended it.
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
        map.put("orders", CommonUtil.getJsonOrder());
        map.put("size", mPageSize + "");
        map.put("page", page + "");
        Call call = client.newCall(OkHttpUtil.getRequest(String.format("http://api.service.example/front/job/%s/comments", id), map));
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                sender.sendError(e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String json = response.body().string();
                BaseData baseData = JsonUtils.getData(json);
                // A non-ok status sends an empty list and leaves mPage alone, so a later loadMore
                // retries the same page.
                if (!baseData.isOk()) {
                    //error
                    sender.sendData(new ArrayList<CommentDemand>());
                    return;
                }
                IDemandCommentListData listData = JsonUtils.fromJson(json, IDemandCommentListData.class);
                mPage = page;
                // Example: page 4 returning 3 comments sets mMaxPage to 4, so hasMore turns false.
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
