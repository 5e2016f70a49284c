/*
 * Pages the sub-team list of the member whose id is given to the constructor, serving it to the
 * shizhefei MVC framework as an IAsyncDataSource. refresh restarts at page 1 and loadMore asks for
 * mPage + 1, both through loadBooks, which enqueues an OkHttp call and returns a handle wrapping
 * it. The response callback is the only place that changes mPage and mMaxPage, and hasMore
 * compares them. When page 1 arrives, the element count and the getRecommendName value go to the
 * owning activity before the list goes to the sender.
 */
package com.mellerex.home.datasource;

import android.util.Log;

import com.mellerex.home.activity.user.UserExtensionListItemActivity;
import com.mellerex.home.bean.BaseData;
import com.mellerex.home.bean.ExtensionUser;
import com.mellerex.home.bean.IData.IExtensionUserData;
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

public class UserExtensionListItemDataSource implements IAsyncDataSource<List<ExtensionUser>> {
    private int mPage = 1, mMaxPage = 50;
    private int mPageSize = 10;
    UserExtensionListItemActivity activity;
    /**
     * Sent as the memberId query parameter on every request, and fixed for the life of this
     * source.
     */
    String memberId;

    public UserExtensionListItemDataSource(UserExtensionListItemActivity activity, String memberId) {
        this.activity = activity;
        this.memberId = memberId;
    }

    @Override
    public RequestHandle refresh(final ResponseSender<List<ExtensionUser>> sender) throws Exception {
        // Lifts the ceiling back to 50, so a list that ended short earlier can page again after
        // refresh.
        mMaxPage = 50;
        return loadBooks(sender, 1);
    }

    @Override
    public RequestHandle loadMore(ResponseSender<List<ExtensionUser>> sender) throws Exception {
        return loadBooks(sender, mPage + 1);
    }

    @Override
    public boolean hasMore() {
        return mPage < mMaxPage;
    }

    private RequestHandle loadBooks(final ResponseSender<List<ExtensionUser>> sender, final int page) throws Exception {
        Log.i("---load---", "page:" + page + "  mMaxPage:" + mMaxPage);
        OkHttpClient client = new OkHttpClient();
        Map<String, Object> map = new HashMap<>();
        map.put("orders", CommonUtil.getJsonORDER());
        map.put("size", "" + mPageSize);
        map.put("page", "" + page);
        map.put("memberId", memberId);

        Call call = client.newCall(OkHttpUtil.getRequest("http://api.backend.example/front/member/teams/sub/list", map));


        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

                sender.sendError(e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                String data = response.body().string();
                BaseData baseData = JsonUtils.getData(data);
                // Failures the server reports in the body become an empty list, not an error, and
                // paging state stays where it was.
                if (!baseData.isOk()) {
                    sender.sendData(new ArrayList<ExtensionUser>());
                    return;
                }
                IExtensionUserData iExtensionUserData = JsonUtils.fromJson(data, IExtensionUserData.class);
                mPage = page;
                // Fewer than mPageSize items, or none, means there is no later page: page 1 with 4
                // items sets mMaxPage to 1, and hasMore returns false straight away.
                if (iExtensionUserData.getData() == null || iExtensionUserData.getData().size() < mPageSize) {
                    mMaxPage = mPage;
                }
                // Only the first page passes the header values to the activity, and this call runs
                // inside the OkHttp callback rather than in the caller of refresh.
                if (page == 1) {
                    activity.setView(iExtensionUserData.getNumberOfElements(), iExtensionUserData.getRecommendName());
                }
                Log.i("---load000---", "mPage:" + mPage + "  maxPage:" + mMaxPage);

                sender.sendData(iExtensionUserData.getData());
            }
        });

        return new OKHttpRequestHandle(call);
    }

}
