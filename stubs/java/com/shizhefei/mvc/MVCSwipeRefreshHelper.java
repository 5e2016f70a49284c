// Stand-in for com.shizhefei.mvc.MVCSwipeRefreshHelper: pull-to-refresh through the support SwipeRefreshLayout,
// whose content child is the list.
package com.shizhefei.mvc;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;

public class MVCSwipeRefreshHelper<DATA> extends MVCHelper<DATA> {
	protected final SwipeRefreshLayout swipeRefreshLayout;

	public MVCSwipeRefreshHelper(SwipeRefreshLayout swipeRefreshLayout) {
		super(swipeRefreshLayout);
		this.swipeRefreshLayout = swipeRefreshLayout;
		swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				if (!isLoading()) refresh();
			}
		});
	}

	/** SwipeRefreshLayout 的第一个非指示器子视图 */
	@Override
	protected View getListView() {
		for (int i = 0; i < swipeRefreshLayout.getChildCount(); i++) {
			View child = swipeRefreshLayout.getChildAt(i);
			if (!(child instanceof ImageView)) return child;
		}
		return null;
	}

	@Override
	protected void showRefreshing(boolean refreshing) {
		if (refreshing) restoreContent();
		swipeRefreshLayout.setRefreshing(refreshing);
	}
}
