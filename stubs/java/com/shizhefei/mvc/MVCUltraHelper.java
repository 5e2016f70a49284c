// Stand-in for com.shizhefei.mvc.MVCUltraHelper (MVCHelper-UltraRefresh): pull-to-refresh through ultra-ptr's
// PtrClassicFrameLayout; its content child is the list; its header is the refresh indicator.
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

	@Override
	protected void showRefreshing(boolean refreshing) {
		if (refreshing) {
			restoreContent();
			if (!ptrLayout.isRefreshing()) ptrLayout.autoRefresh(true);
		} else if (ptrLayout.isRefreshing()) {
			ptrLayout.refreshComplete();
		}
	}
}
