/*
 * Lets a list page receive its refreshing state; NewsTabFragment implements it with an empty body.
 */
package com.mellerex.home.okhttp;

/**
 * 列表页的刷新状态
 */
public interface RefreshEvent {
	void setRefreshing(boolean isRefreshing);
}
