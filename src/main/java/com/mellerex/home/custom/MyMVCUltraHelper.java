/*
 * Extends MVCUltraHelper so that whether a pull-to-refresh may start is decided by the
 * ScrollableLayout, not by the content view.
 */
package com.mellerex.home.custom;

import android.view.View;

import com.cpoopc.scrollablelayoutlib.ScrollableLayout;
import com.shizhefei.mvc.MVCUltraHelper;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * 下拉刷新包着 ScrollableLayout：只有头部完全展开且当前列表在顶部时才能下拉刷新
 */
public class MyMVCUltraHelper<T> extends MVCUltraHelper<T> {
	private ScrollableLayout mScrollLayout;

	public MyMVCUltraHelper(PtrClassicFrameLayout ptrLayout, ScrollableLayout scrollLayout) {
		super(ptrLayout);
		this.mScrollLayout = scrollLayout;
	}

	@Override
	protected boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
		// A null scroll layout turns pull-to-refresh off completely.
		return mScrollLayout != null && mScrollLayout.isCanPullToRefresh();
	}
}
