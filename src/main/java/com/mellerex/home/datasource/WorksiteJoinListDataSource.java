/*
 * Loads the worksites the user has joined, reorders them into status groups and delivers the
 * combined list. refresh resets the page ceiling and requests page 1; loadMore requests the page
 * after the last one that succeeded. In the loadBooks callback, a successful response records the
 * page and lowers mMaxPage when the page is short, then the items are grouped. hasMore returns
 * false whatever the paging fields hold.
 */
package com.mellerex.home.datasource;

import android.util.Log;

import com.mellerex.home.bean.BaseData;
import com.mellerex.home.bean.IData.IWorksiteListData;
import com.mellerex.home.bean.Worksite;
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

public class WorksiteJoinListDataSource implements IAsyncDataSource<List<Worksite>> {

    private int mPage = 1;
    /**
     * Starts at 50 as an upper bound on pages and drops to the current page once a response
     * returns fewer than mPageSize items.
     */
    private int mMaxPage = 50;
    private int mPageSize = 10;

    @Override
    public RequestHandle refresh(final ResponseSender<List<Worksite>> sender) throws Exception {
        // Restores a ceiling that an earlier short page may have lowered, so each refresh starts
        // with paging open again.
        mMaxPage = 50;
        return loadBooks(sender, 1);
    }

    @Override
    public RequestHandle loadMore(final ResponseSender<List<Worksite>> sender) throws Exception {
        return loadBooks(sender, mPage + 1);
    }

    @Override
    public boolean hasMore() {
        return false;
    }

    private RequestHandle loadBooks(final ResponseSender<List<Worksite>> sender, final int page) throws Exception {

        Log.i("---load---","page:"+page+"  mMaxPage:"+mMaxPage);

        OkHttpClient mOkHttpClient = new OkHttpClient();

        Map<String, Object> map = new HashMap<>();
        // A size of 10000 asks for the whole list in one page, while the short-page test below
        // still compares against mPageSize of 10.
        map.put("size", "10000");
        map.put("page", "" + page);


        final Call call = mOkHttpClient.newCall(OkHttpUtil.getRequest("http://service.example/front/worksite/join/list", map));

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
                // A non-OK envelope yields an empty list rather than an error, and mPage is left
                // unchanged.
                if (!data.isOk()) {
                    ArrayList<Worksite> worksites = new ArrayList<>();
                    sender.sendData(worksites);
                    return;
                }

                IWorksiteListData result = JsonUtils.fromJson(s, IWorksiteListData.class);

                // mPage advances only after a successful parse, so a failed loadMore asks for the
                // same page number again. Example: page 2 with 7 items sets both mPage and
                // mMaxPage to 2; with 10 or more items, mMaxPage stays 50.
                mPage = page;
                if (result.getData() == null || result.getData().size() < mPageSize) {
                    mMaxPage = mPage;
                }

                Log.i("---load000---","mPage:"+mPage+"  maxPage:"+mMaxPage);

                List<Worksite> worksites = result.getData();

                // 按状态分组：状态 1 在前，其次 0，最后 2；每组第一项标记为首项
                List<Worksite> list = new ArrayList<Worksite>();
                List<Worksite> signTrue = new ArrayList<Worksite>();
                List<Worksite> signFalse = new ArrayList<Worksite>();
                List<Worksite> signOver = new ArrayList<Worksite>();
                // A null data list produces an empty result. The three status checks are
                // independent, and an item whose status is not 0, 1 or 2 joins no group and is
                // left out of the list sent.
                if (worksites != null) {
                    for (Worksite w:worksites){
                        if(w.getStatus()==0){
                            // Only the item that opens each group gets setFirst(true); later items
                            // in the same group keep whatever flag the parsed object carries.
                            if(signTrue.size()==0){
                                w.setFirst(true);
                            }
                            signTrue.add(w);
                        }
                        if(w.getStatus()==1){
                            if(signFalse.size()==0){
                                w.setFirst(true);
                            }

                            signFalse.add(w);
                        }
                        if(w.getStatus()==2){
                            if(signOver.size()==0){
                                w.setFirst(true);
                            }

                            signOver.add(w);
                        }
                    }
                }
                list.addAll(signFalse);
                list.addAll(signTrue);
                list.addAll(signOver);
                sender.sendData(list);


            }
        });

        return new OKHttpRequestHandle(call);
    }


}
