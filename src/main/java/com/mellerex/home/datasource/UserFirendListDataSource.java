/*
 * Pages the current user's circle posts from the circle list endpoint for the shizhefei MVC
 * framework. The type given at construction decides whether the lkComment flag is sent with the
 * request. refresh and loadMore both route through loadBooks, which enqueues an OkHttp call and
 * returns a handle. The callback sets mPage and mMaxPage, which hasMore reads to decide whether
 * another page exists.
 */
package com.mellerex.home.datasource;

import android.util.Log;

import com.mellerex.home.bean.BaseData;
import com.mellerex.home.bean.IData.IImCircleData;
import com.mellerex.home.bean.ImCircle;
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

public class UserFirendListDataSource implements IAsyncDataSource<List<ImCircle>> {
    private int mPage = 1, mMaxPage = 50;
    private int mPageSize = 10;
    /*
            type	类型（1.评论过的，其他.用户发布）	number	   */
    int type;

    public UserFirendListDataSource(int type) {
        this.type = type;
    }

    @Override
    public RequestHandle refresh(final ResponseSender<List<ImCircle>> sender) throws Exception {
        // Resets the 50-page ceiling that an earlier short page may have lowered.
        mMaxPage = 50;
        return loadBooks(sender, 1);
    }

    @Override
    public RequestHandle loadMore(ResponseSender<List<ImCircle>> sender) throws Exception {
        return loadBooks(sender, mPage + 1);
    }

    @Override
    public boolean hasMore() {
        return mPage < mMaxPage;
    }

    private RequestHandle loadBooks(final ResponseSender<List<ImCircle>> sender, final int page) throws Exception {
        Log.i("---load---", "page:" + page + "  mMaxPage:" + mMaxPage);
        OkHttpClient client = new OkHttpClient();
        Map<String, Object> map = new HashMap<>();
        map.put("size", "" + mPageSize);
        map.put("page", "" + page);
        map.put("orders", CommonUtil.getJsonORDER());
        map.put("memberId", CommonUtil.getUserInfo().getId());
        // Only the value 1 adds lkComment=true; any other type sends the request without that key.
        if (type == 1) {
            map.put("lkComment",true );
        }
        Call call = client.newCall(OkHttpUtil.getRequest("http://api.backend.example/front/circle/list", map));


        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

                sender.sendError(e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                String data = response.body().string();
                BaseData baseData = JsonUtils.getData(data);
                // A non-ok body is delivered as an empty list and does not move mPage, so the next
                // loadMore asks for the same page.
                if (!baseData.isOk()) {
                    sender.sendData(new ArrayList<ImCircle>());

                    return;
                }
                IImCircleData iData = JsonUtils.fromJson(data, IImCircleData.class);
                mPage = page;
                // The end of the data is inferred from page size. A page of exactly 10 items
                // leaves mMaxPage alone, so one more request is made; if it comes back empty, that
                // request then sets mMaxPage.
                if (iData.getData() == null || iData.getData().size() < mPageSize) {
                    mMaxPage = mPage;
                }
                Log.i("---load000---", "mPage:" + mPage + "  maxPage:" + mMaxPage);

                sender.sendData(iData.getData());
            }
        });

        return new OKHttpRequestHandle(call);
    }

}
