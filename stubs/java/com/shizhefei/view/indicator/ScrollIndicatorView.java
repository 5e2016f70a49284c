// Stand-in for com.shizhefei.view.indicator.ScrollIndicatorView: like FixedIndicatorView, but each tab keeps its
// own width (a horizontal LinearLayout; no horizontal scrolling).
package com.shizhefei.view.indicator;

import android.content.Context;
import android.util.AttributeSet;

public class ScrollIndicatorView extends FixedIndicatorView {
	public ScrollIndicatorView(Context context) {
		super(context);
	}

	public ScrollIndicatorView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected boolean isSplitAuto() {
		return false;
	}
}
