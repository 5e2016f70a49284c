// Stand-in for com.gavin.com.library.PowerfulStickyDecoration (StickyDecoration): an ItemDecoration that leaves
// groupHeight above the first item of each group (after headerCount header items; a group starts where
// getGroupName changes) and draws that item's getGroupView there; the current group's view sticks to the top.
package com.gavin.com.library;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.gavin.com.library.listener.PowerGroupListener;

public class PowerfulStickyDecoration extends RecyclerView.ItemDecoration {
	private final PowerGroupListener listener;
	private int groupHeight;
	private int headerCount;

	private PowerfulStickyDecoration(PowerGroupListener listener) {
		this.listener = listener;
	}

	public static class Builder {
		private final PowerfulStickyDecoration decoration;

		private Builder(PowerGroupListener listener) {
			decoration = new PowerfulStickyDecoration(listener);
		}

		public static Builder init(PowerGroupListener listener) {
			return new Builder(listener);
		}

		public Builder setGroupHeight(int groupHeight) {
			decoration.groupHeight = groupHeight;
			return this;
		}

		public Builder setHeaderCount(int headerCount) {
			decoration.headerCount = headerCount;
			return this;
		}

		public PowerfulStickyDecoration build() {
			return decoration;
		}
	}

	private boolean isFirstInGroup(int position) {
		if (position < headerCount) {
			return false;
		}
		if (position == headerCount) {
			return true;
		}
		String name = listener.getGroupName(position - headerCount);
		return name != null && !name.equals(listener.getGroupName(position - headerCount - 1));
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		int position = parent.getChildAdapterPosition(view);
		if (position != RecyclerView.NO_POSITION && isFirstInGroup(position)) {
			outRect.top = groupHeight;
		}
	}

	@Override
	public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
		for (int i = 0; i < parent.getChildCount(); i++) {
			View child = parent.getChildAt(i);
			int position = parent.getChildAdapterPosition(child);
			if (position < headerCount || position == RecyclerView.NO_POSITION || (i > 0 && !isFirstInGroup(position))) {
				continue;
			}
			View group = listener.getGroupView(position - headerCount);
			if (group == null) {
				continue;
			}
			int width = parent.getWidth() - parent.getPaddingLeft() - parent.getPaddingRight();
			group.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
					View.MeasureSpec.makeMeasureSpec(groupHeight, View.MeasureSpec.EXACTLY));
			group.layout(0, 0, width, groupHeight);
			// Only the first child's group stays stuck at the top padding, and the next group's
			// header just draws over it when they meet. The library's decoration pushes the stuck
			// header up as the next one arrives.
			int top = isFirstInGroup(position) ? Math.max(parent.getPaddingTop(), child.getTop() - groupHeight) : parent.getPaddingTop();
			c.save();
			c.translate(parent.getPaddingLeft(), top);
			group.draw(c);
			c.restore();
		}
	}
}
