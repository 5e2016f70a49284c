// Stand-in for com.shizhefei.view.indicator.FixedIndicatorView: tabs share the width equally (a horizontal
// LinearLayout); clicking a tab selects it; the ScrollBar is drawn under the selected tab.
package com.shizhefei.view.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.shizhefei.view.indicator.slidebar.ScrollBar;

public class FixedIndicatorView extends LinearLayout implements Indicator {
	private ScrollBar scrollBar;
	private OnTransitionListener transitionListener;
	private OnItemSelectedListener itemSelectedListener;
	private int current;
	private int scrollPosition;
	private float scrollOffset;

	public FixedIndicatorView(Context context) {
		this(context, null);
	}

	public FixedIndicatorView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setWillNotDraw(false);
	}

	/** 标签是否平分宽度 */
	protected boolean isSplitAuto() {
		// This is always true here, so every tab gets an equal share of the width; the library's
		// FixedIndicatorView can also size tabs by weight or by their content through
		// setSplitMethod.
		return true;
	}

	@Override
	public void setScrollBar(ScrollBar scrollBar) {
		this.scrollBar = scrollBar;
		invalidate();
	}

	@Override
	public void setOnTransitionListener(OnTransitionListener onTransitionListener) {
		this.transitionListener = onTransitionListener;
		updateTabs();
	}

	@Override
	public void setAdapter(IndicatorAdapter adapter) {
		int count = adapter == null ? 0 : adapter.getCount();
		for (int i = 0; i < count; i++) {
			View old = i < getChildCount() ? getChildAt(i) : null;
			View tab = adapter.getViewForTab(i, old, this);
			if (tab != old) {
				if (old != null) removeViewAt(i);
				if (tab.getParent() != null) ((android.view.ViewGroup) tab.getParent()).removeView(tab);
				addView(tab, i, isSplitAuto() ? new LayoutParams(0, LayoutParams.MATCH_PARENT, 1) : new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
			}
			final int position = i;
			tab.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					int pre = current;
					setCurrentItem(position);
					if (itemSelectedListener != null) itemSelectedListener.onItemSelected(v, position, pre);
				}
			});
		}
		if (getChildCount() > count) removeViews(count, getChildCount() - count);
		if (current >= count) current = Math.max(0, count - 1);
		scrollPosition = current;
		scrollOffset = 0;
		updateTabs();
	}

	@Override
	public void setOnItemSelectListener(OnItemSelectedListener listener) {
		this.itemSelectedListener = listener;
	}

	@Override
	public void setCurrentItem(int position) {
		current = position;
		scrollPosition = position;
		scrollOffset = 0;
		updateTabs();
	}

	@Override
	public int getCurrentItem() {
		return current;
	}

	@Override
	public void onPageScrolled(int position, float offset) {
		scrollPosition = position;
		scrollOffset = offset;
		updateTabs();
	}

	/** 按滑动位置设置每个标签的选中程度并重绘滚动条 */
	private void updateTabs() {
		for (int i = 0; i < getChildCount(); i++) {
			float percent = i == scrollPosition ? 1 - scrollOffset : i == scrollPosition + 1 ? scrollOffset : 0;
			View tab = getChildAt(i);
			tab.setSelected(i == current);
			if (transitionListener != null) transitionListener.onTransition(tab, i, percent);
		}
		invalidate();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (scrollBar == null || scrollPosition >= getChildCount() || scrollPosition < 0) return;
		View a = getChildAt(scrollPosition);
		View b = scrollPosition + 1 < getChildCount() ? getChildAt(scrollPosition + 1) : a;
		int left = (int) (a.getLeft() + (b.getLeft() - a.getLeft()) * scrollOffset);
		int right = (int) (a.getRight() + (b.getRight() - a.getRight()) * scrollOffset);
		scrollBar.draw(canvas, left, right, getHeight());
	}
}
