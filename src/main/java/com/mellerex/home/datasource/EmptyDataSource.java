/*
 * Provides a list load that fetches nothing. Each refresh or loadMore blocks its calling thread in
 * a one-second sleep loop until another thread clears isRun, then delivers null to sender. hasMore
 * always returns false.
 */
package com.mellerex.home.datasource;

import com.mellerex.home.bean.NewsInfo;
import com.shizhefei.mvc.IAsyncDataSource;
import com.shizhefei.mvc.RequestHandle;
import com.shizhefei.mvc.ResponseSender;

/**
 * 加载提示类，无信息
 */
public class EmptyDataSource implements IAsyncDataSource<NewsInfo> {
    String id;
    private int mPage = 1;
    /**
     * Equal to mPage, and neither is ever changed, so hasMore always returns false.
     */
    private int mMaxPage = 1;
    private int mPageSize = 10;
    /**
     * volatile so a setRun call from another thread is seen by the sleeping loop. loadBooks sets
     * it back to true on entry, so setRun(false) must come after the load has started or it is
     * overwritten.
     */
    volatile Boolean isRun = true;

    @Override
    public RequestHandle refresh(ResponseSender<NewsInfo> sender) throws Exception {
        return loadBooks(sender, 1);
    }

    @Override
    public RequestHandle loadMore(ResponseSender<NewsInfo> sender) throws Exception {
        return loadBooks(sender, mPage + 1);
    }

    @Override
    public boolean hasMore() {
        return mPage < mMaxPage;
    }

    // Blocks until setRun(false) is called, then sends empty data
    private RequestHandle loadBooks(final ResponseSender<NewsInfo> sender, final int page) throws Exception {
        isRun = true;
        while (isRun) {
            Thread.sleep(1000);
        }
        sender.sendData(null);
        // No request is made, so there is no handle to return.
        return null;
    }


    public Boolean getRun() {
        return isRun;
    }

    public void setRun(Boolean run) {
        isRun = run;
    }
}
