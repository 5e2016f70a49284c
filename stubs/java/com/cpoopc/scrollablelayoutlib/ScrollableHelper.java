// Stand-in for com.cpoopc.scrollablelayoutlib.ScrollableHelper: knows the scrollable view (list) of the current page
// below a ScrollableLayout's header.
package com.cpoopc.scrollablelayoutlib;

import android.view.View;

public class ScrollableHelper {
	private ScrollableContainer container;

	public interface ScrollableContainer {
		View getScrollableView();
	}

	public void setCurrentScrollableContainer(ScrollableContainer container) {
		this.container = container;
	}

	/** 当前页的列表是否已在顶部（没有列表时视为在顶部） */
	public boolean isTop() {
		View v = container == null ? null : container.getScrollableView();
		return v == null || !v.canScrollVertically(-1);
	}
}
