// Stand-in for com.cpoopc.scrollablelayoutlib.ScrollableLayout: a vertical LinearLayout whose first child is a header.
// The children below the header get the layout's full height; vertical drags first scroll the header away (up to
// its height), and scroll it back only once the current page's list (ScrollableHelper) is at its top.
package com.cpoopc.scrollablelayoutlib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

public class ScrollableLayout extends LinearLayout {
	private final ScrollableHelper helper = new ScrollableHelper();
	private final int touchSlop;
	private OnScrollListener onScrollListener;
	private int maxY;
	private float downX, downY, lastY;
	private boolean dragging;

	public interface OnScrollListener {
		void onScroll(int currentY, int maxY);
	}

	public ScrollableLayout(Context context) {
		this(context, null);
	}

	public ScrollableLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public ScrollableHelper getHelper() {
		return helper;
	}

	public void setOnScrollListener(OnScrollListener onScrollListener) {
		this.onScrollListener = onScrollListener;
	}

	public int getMaxY() {
		return maxY;
	}

	/** 头部完全展开且当前列表在顶部时可以下拉刷新 */
	public boolean isCanPullToRefresh() {
		return getScrollY() <= 0 && helper.isTop();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		View header = getChildCount() > 0 ? getChildAt(0) : null;
		int height = MeasureSpec.getSize(heightMeasureSpec);
		if (header == null || header.getVisibility() == GONE || MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			maxY = 0;
			return;
		}
		measureChildWithMargins(header, widthMeasureSpec, 0, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), 0);
		maxY = header.getMeasuredHeight();
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height + maxY, MeasureSpec.EXACTLY));
		setMeasuredDimension(getMeasuredWidth(), height);
		if (getScrollY() > maxY) scrollTo(0, maxY);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				downX = ev.getX();
				downY = lastY = ev.getY();
				dragging = false;
				break;
			case MotionEvent.ACTION_MOVE:
				float dy = ev.getY() - downY;
				if (Math.abs(dy) > touchSlop && Math.abs(dy) > Math.abs(ev.getX() - downX)) {
					// 上滑时先收起头部；下滑时列表到顶后再展开头部
					boolean up = dy < 0;
					if ((up && getScrollY() < maxY) || (!up && getScrollY() > 0 && helper.isTop())) {
						dragging = true;
						lastY = ev.getY();
					}
				}
				break;
			default:
				break;
		}
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				lastY = ev.getY();
				return true;
			case MotionEvent.ACTION_MOVE:
				scrollBy(0, (int) (lastY - ev.getY()));
				lastY = ev.getY();
				return true;
			// Lifting the finger only ends the drag here, with no fling. The library's layout
			// keeps scrolling with the release velocity.
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				dragging = false;
				return true;
			default:
				return super.onTouchEvent(ev);
		}
	}

	@Override
	public void scrollTo(int x, int y) {
		super.scrollTo(0, Math.max(0, Math.min(y, maxY)));
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (onScrollListener != null) onScrollListener.onScroll(t, maxY);
	}
}
