// Stand-in for com.shizhefei.view.indicator.transition.OnTransitionTextListener: blends a tab's text colour
// between the unselected and the selected colour (the tab itself or its first TextView).
package com.shizhefei.view.indicator.transition;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.shizhefei.view.indicator.Indicator;

public class OnTransitionTextListener implements Indicator.OnTransitionListener {
	private int selectColor = Color.BLACK, unSelectColor = Color.GRAY;

	public OnTransitionTextListener setColor(int selectColor, int unSelectColor) {
		this.selectColor = selectColor;
		this.unSelectColor = unSelectColor;
		return this;
	}

	@Override
	public void onTransition(View view, int position, float selectPercent) {
		TextView tv = findText(view);
		if (tv != null) tv.setTextColor(blend(unSelectColor, selectColor, selectPercent));
	}

	/**
	 * This searches nested children for the first TextView and skips tabs that have none; the
	 * library's getTextView instead casts the tab view itself to TextView.
	 */
	private static TextView findText(View v) {
		if (v instanceof TextView) return (TextView) v;
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				TextView tv = findText(g.getChildAt(i));
				if (tv != null) return tv;
			}
		}
		return null;
	}

	private static int blend(int from, int to, float p) {
		return Color.argb(mix(Color.alpha(from), Color.alpha(to), p), mix(Color.red(from), Color.red(to), p),
				mix(Color.green(from), Color.green(to), p), mix(Color.blue(from), Color.blue(to), p));
	}

	private static int mix(int a, int b, float p) {
		return Math.round(a + (b - a) * p);
	}
}
