/*
 * Pages through the comments of one circle, ten per request. The circle id is fixed at
 * construction and goes both into the URL path and into the id parameter. refresh and loadMore
 * both call loadBooks, which enqueues the request and returns a handle wrapping the call. The
 * response callback records the loaded page and lowers the page limit when a short page comes
 * back, and hasMore compares the two.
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

public class ImCircleCommentListDataSource implements IAsyncDataSource<List<CommentDemand>> {

    private int mPage = 1;
    private int mMaxPage = 50;
    private int mPageSize = 10;
    /**
     * Circle id. String.format with %s writes this long in decimal into the path.
     */
    long id;
    public ImCircleCommentListDataSource(long id){
        this.id=id;
    }
    @Override
    public RequestHandle refresh(final ResponseSender<List<CommentDemand>> sender) throws Exception {
        // Lifts the limit set by an earlier short page. Page 1 resets mPage only if it succeeds.
        mMaxPage = 50;
        return loadBooks(sender, 1);
    }

    @Override
    public RequestHandle loadMore(final ResponseSender<List<CommentDemand>> sender) throws Exception {
        // Builds on the last page that succeeded, so a failed request is repeated rather than
        // skipped.
        return loadBooks(sender, mPage + 1);
    }

    @Override
    public boolean hasMore() {
        return mPage < mMaxPage;
    }

    private RequestHandle loadBooks(final ResponseSender<List<CommentDemand>> sender, final int page) throws Exception {
        Log.i("---load---", "page:" + page + "  mMaxPage:" + mMaxPage);
        OkHttpClient okHttpClient = new OkHttpClient();
        Map<String, Object> param = new HashMap<>();
        param.put("id", id);
        param.put("orders", CommonUtil.getJsonORDER());
        param.put("size", "" + mPageSize);
        param.put("page", "" + page);
        final Call call = okHttpClient.newCall(OkHttpUtil.getRequest(String.format("http://api.app.example/front/circle/%s/comments", id), param));
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                sender.sendError(e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                BaseData base = JsonUtils.getData(result);
                // When the server reports failure, an empty list is delivered and the paging state
                // stays as it was.
                if (base.isOk()) {
                    IDemandCommentListData listData = JsonUtils.fromJson(result, IDemandCommentListData.class);
                    mPage = page;
                    // Example: page 2 returning 4 comments sets mMaxPage to 2, and hasMore then
                    // returns false.
                    if (listData.getData()==null||listData.getData().size() < mPageSize) {
                        mMaxPage = mPage;
                    }
                    Log.i("---load000---", "mPage:" + mPage + "  maxPage:" + mMaxPage);
                    sender.sendData(listData.getData());
                }else {
                    sender.sendData(new ArrayList<CommentDemand>());
                }
            }
        });
        return new OKHttpRequestHandle(call);
    }
}
