// Stand-in for com.shizhefei.mvc.IAsyncDataSource (MVCHelper): an asynchronous paged data source.
package com.shizhefei.mvc;

public interface IAsyncDataSource<DATA> {
	RequestHandle refresh(ResponseSender<DATA> sender) throws Exception;

	RequestHandle loadMore(ResponseSender<DATA> sender) throws Exception;

	/** 是否还有下一页 */
	boolean hasMore();
}
