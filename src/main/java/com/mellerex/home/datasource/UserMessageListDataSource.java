/*
 * Pages the user's message list from the member message endpoint for the shizhefei MVC framework.
 * loadBooks builds a map with page size and page number, enqueues an OkHttp call and returns a
 * handle around it. refresh starts at page 1 and loadMore requests mPage + 1. Paging state lives
 * in mPage and mMaxPage, which only the success callback writes and hasMore reads. City code,
 * category and keyword are stored through getters and setters.
 */
package com.mellerex.home.datasource;

import android.util.Log;

import com.mellerex.home.bean.BaseData;
import com.mellerex.home.bean.IData.IUserMessageData;
import com.mellerex.home.bean.UserMessage;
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

public class UserMessageListDataSource implements IAsyncDataSource<List<UserMessage>> {
    private int mPage = 1, mMaxPage = 50;
    private int mPageSize = 10;
    /*    cityCode	城市code	string		*/
    String cityCode;
    /*    categoryId	分类ID	number	*/
    String categoryId;
    /*    keyword	搜索字	string		*/
    String keyword;

    @Override
    public RequestHandle refresh(final ResponseSender<List<UserMessage>> sender) throws Exception {
        // Raises the ceiling back to 50 so a refresh can page again after a short page ended the
        // list.
        mMaxPage = 50;
        return loadBooks(sender, 1);
    }

    @Override
    public RequestHandle loadMore(ResponseSender<List<UserMessage>> sender) throws Exception {
        // Depends on mPage from the last successful load; a failed or non-ok load leaves it
        // unchanged, so the same page is requested again.
        return loadBooks(sender, mPage + 1);
    }

    @Override
    public boolean hasMore() {
        return mPage < mMaxPage;
    }

    private RequestHandle loadBooks(final ResponseSender<List<UserMessage>> sender, final int page) throws Exception {
        Log.i("---load---", "page:" + page + "  mMaxPage:" + mMaxPage);
        OkHttpClient client = new OkHttpClient();
        Map<String, Object> map = new HashMap<>();

        map.put("size", "" + mPageSize);
        map.put("page", "" + page);
        Call call = client.newCall(OkHttpUtil.getRequest("http://api.backend.example/front/member/messageList", map));


        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

                // Network failures reach the sender as errors, while failures the server reports
                // in the body arrive below as an empty list.
                sender.sendError(e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                String data = response.body().string();
                BaseData baseData = JsonUtils.getData(data);
                if (!baseData.isOk()) {
                    sender.sendData(new ArrayList<UserMessage>());

                    return;
                }
                IUserMessageData iData = JsonUtils.fromJson(data, IUserMessageData.class);
                mPage = page;
                // Ending on a short page: page 2 returning 3 messages sets mMaxPage to 2, so
                // hasMore is false once mPage also becomes 2.
                if (iData.getData() == null || iData.getData().size() < mPageSize) {
                    mMaxPage = mPage;
                }
                Log.i("---load000---", "mPage:" + mPage + "  maxPage:" + mMaxPage);

                sender.sendData(iData.getData());
            }
        });

        return new OKHttpRequestHandle(call);
    }

    /**
     * Plain accessors: each setter only stores its value in the matching field.
     */
    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }


}
