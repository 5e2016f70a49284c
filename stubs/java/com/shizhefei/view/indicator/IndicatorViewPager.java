// Stand-in for com.shizhefei.view.indicator.IndicatorViewPager: binds an Indicator to a support ViewPager; tabs
// come from the adapter's getViewForTab, pages from getFragmentForPage (through a FragmentPagerAdapter).
package com.shizhefei.view.indicator;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

/**
 * Unlike the library class, this stub has no setCurrentItem or setPageOffscreenLimit. Pages change
 * only by swiping the ViewPager or tapping a tab, and the two listeners below keep the pager and
 * the tabs in step.
 */
public class IndicatorViewPager {
	protected final Indicator indicatorView;
	protected final ViewPager viewPager;
	private IndicatorFragmentPagerAdapter adapter;

	public IndicatorViewPager(Indicator indicator, ViewPager viewPager) {
		this.indicatorView = indicator;
		this.viewPager = viewPager;
		viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				indicatorView.onPageScrolled(position, positionOffset);
			}

			@Override
			public void onPageSelected(int position) {
				indicatorView.setCurrentItem(position);
			}
		});
		indicator.setOnItemSelectListener(new Indicator.OnItemSelectedListener() {
			@Override
			public void onItemSelected(View selectItemView, int select, int preSelect) {
				IndicatorViewPager.this.viewPager.setCurrentItem(select, false);
			}
		});
	}

	public void setAdapter(IndicatorFragmentPagerAdapter adapter) {
		this.adapter = adapter;
		adapter.indicator = indicatorView;
		viewPager.setAdapter(adapter.pagerAdapter);
		indicatorView.setAdapter(adapter);
		indicatorView.setCurrentItem(viewPager.getCurrentItem());
	}

	public IndicatorFragmentPagerAdapter getAdapter() {
		return adapter;
	}

	public static abstract class IndicatorFragmentPagerAdapter implements Indicator.IndicatorAdapter {
		private final FragmentPagerAdapter pagerAdapter;
		private Indicator indicator;

		public IndicatorFragmentPagerAdapter(FragmentManager fragmentManager) {
			pagerAdapter = new FragmentPagerAdapter(fragmentManager) {
				@Override
				public Fragment getItem(int position) {
					return getFragmentForPage(position);
				}

				@Override
				public int getCount() {
					return IndicatorFragmentPagerAdapter.this.getCount();
				}
			};
		}

		public abstract int getCount();

		public abstract View getViewForTab(int position, View convertView, ViewGroup container);

		public abstract Fragment getFragmentForPage(int position);

		/** 页数或标签变化后调用：刷新 ViewPager 与标签 */
		public void notifyDataSetChanged() {
			pagerAdapter.notifyDataSetChanged();
			if (indicator != null) indicator.setAdapter(this);
		}
	}
}
