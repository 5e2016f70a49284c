// Stand-in for com.shizhefei.mvc.MVCUltraHelper (MVCHelper-UltraRefresh): pull-to-refresh through ultra-ptr's
// PtrClassicFrameLayout; its content child is the list; its header is the pull indicator (a programmatic refresh
// shows the loading view instead while the list is empty, so no header animation runs).
package com.shizhefei.mvc;

import android.view.View;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

public class MVCUltraHelper<DATA> extends MVCHelper<DATA> {
	protected final PtrClassicFrameLayout ptrLayout;

	public MVCUltraHelper(PtrClassicFrameLayout ptrLayout) {
		super(ptrLayout);
		this.ptrLayout = ptrLayout;
		ptrLayout.setPtrHandler(new PtrHandler() {
			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
				return MVCUltraHelper.this.checkCanDoRefresh(frame, content, header);
			}

			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				if (!isLoading()) refresh();
			}
		});
	}

	/** 是否允许下拉刷新；默认内容滚动到顶部时允许 */
	protected boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
		return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
	}

	@Override
	protected View getListView() {
		return ptrLayout.getContentView();
	}

	/** 用户下拉时 PTR 头部即刷新指示；程序调用的刷新不滚动头部，列表为空时显示加载视图 */
	@Override
	protected void showRefreshing(boolean refreshing) {
		if (refreshing) {
			if (!ptrLayout.isRefreshing() && (dataAdapter == null || dataAdapter.isEmpty())) super.showRefreshing(true);
		} else if (ptrLayout.isRefreshing()) {
			ptrLayout.refreshComplete();
		}
	}
}
