// Stand-in for com.shizhefei.view.indicator.slidebar.ScrollBar: what an Indicator draws under the selected tab.
package com.shizhefei.view.indicator.slidebar;

import android.graphics.Canvas;

public interface ScrollBar {
	/** 在 [left, right) 之间、高度为 bottom 的指示器底部绘制 */
	void draw(Canvas canvas, int left, int right, int bottom);
}
