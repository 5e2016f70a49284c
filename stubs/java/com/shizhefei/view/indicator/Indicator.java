// Stand-in for com.shizhefei.view.indicator.Indicator (ViewPagerIndicator): a row of tabs with a scroll bar under
// the selected one. IndicatorViewPager fills it through setAdapter and keeps it in step with a ViewPager.
package com.shizhefei.view.indicator;

import android.view.View;
import android.view.ViewGroup;

import com.shizhefei.view.indicator.slidebar.ScrollBar;

public interface Indicator {
	void setScrollBar(ScrollBar scrollBar);

	void setOnTransitionListener(OnTransitionListener onTransitionListener);

	/** 由 adapter 重建所有标签 */
	void setAdapter(IndicatorAdapter adapter);

	void setOnItemSelectListener(OnItemSelectedListener listener);

	void setCurrentItem(int position);

	int getCurrentItem();

	/** 页面滑动中：position 页向 position+1 页偏移 offset（0..1） */
	void onPageScrolled(int position, float offset);

	interface IndicatorAdapter {
		int getCount();

		View getViewForTab(int position, View convertView, ViewGroup container);
	}

	interface OnItemSelectedListener {
		void onItemSelected(View selectItemView, int select, int preSelect);
	}

	/** 标签选中程度变化：selectPercent 1 为选中，0 为未选中 */
	interface OnTransitionListener {
		void onTransition(View view, int position, float selectPercent);
	}
}
