/*
 * Feeds the two tabs of the favorites pager. Each tab view is a tab_top view labelled from
 * tabList. Each page fragment is created the first time it is requested and cached in fragments,
 * so later requests for the same position get the same instance.
 */
package com.mellerex.home.custom;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mellerex.home.R;
import com.mellerex.home.activity.user.UserCollectDemandListFragment;
import com.mellerex.home.activity.user.UserNewsCollectFragment;
import com.shizhefei.view.indicator.IndicatorViewPager;

/**
 * 我的收藏：资讯、招工找工
 */
public class CollectPagesAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {
	private String[] tabList = {"资讯", "招工找工"};
	/**
	 * The cache is sized from tabList, so adding a title grows it. getFragmentForPage must then
	 * handle the new position, because every position other than 0 gets
	 * UserCollectDemandListFragment.
	 */
	private Fragment[] fragments = new Fragment[tabList.length];

	public CollectPagesAdapter(FragmentManager fragmentManager) {
		super(fragmentManager);
	}

	@Override
	public int getCount() {
		return tabList.length;
	}

	@Override
	public View getViewForTab(int position, View convertView, ViewGroup container) {
		if (convertView == null) {
			// A recycled convertView is only relabelled; a new one is inflated only when none is
			// offered.
			convertView = LayoutInflater.from(container.getContext()).inflate(R.layout.tab_top, container, false);
		}
		((TextView) convertView).setText(tabList[position]);
		return convertView;
	}

	@Override
	public Fragment getFragmentForPage(int position) {
		if (fragments[position] == null) {
			fragments[position] = position == 0 ? new UserNewsCollectFragment() : new UserCollectDemandListFragment();
		}
		return fragments[position];
	}
}
