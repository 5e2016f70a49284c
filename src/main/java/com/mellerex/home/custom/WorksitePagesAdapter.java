/*
 * Feeds the two tabs of the my-worksites pager. Each page fragment is created on first request,
 * given the constructor's page value in its arguments, and cached in fragments.
 */
package com.mellerex.home.custom;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mellerex.home.R;
import com.mellerex.home.activity.worksite.WorksiteJoinListFragment;
import com.mellerex.home.activity.worksite.WorksiteMyListFragment;
import com.shizhefei.view.indicator.IndicatorViewPager;

/**
 * 我的工地：0 我加入的，1 我创建的（WorksiteMyListFragment）
 * page 传给两个页面：0 为管理，其他为选择工地
 */
public class WorksitePagesAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {
	private String[] tabList = {"我加入的", "我创建的"};
	private Fragment[] fragments = new Fragment[tabList.length];
	/**
	 * page is fixed at construction and copied into each fragment's arguments, so a different
	 * value needs a new adapter.
	 */
	private int page;

	public WorksitePagesAdapter(FragmentManager fragmentManager, int page) {
		super(fragmentManager);
		this.page = page;
	}

	@Override
	public int getCount() {
		return tabList.length;
	}

	@Override
	public View getViewForTab(int position, View convertView, ViewGroup container) {
		if (convertView == null) {
			convertView = LayoutInflater.from(container.getContext()).inflate(R.layout.tab_top, container, false);
		}
		((TextView) convertView).setText(tabList[position]);
		return convertView;
	}

	@Override
	public Fragment getFragmentForPage(int position) {
		if (fragments[position] == null) {
			// Position 0 gets WorksiteJoinListFragment; every other position gets
			// WorksiteMyListFragment.
			Fragment fragment = position == 0 ? new WorksiteJoinListFragment() : new WorksiteMyListFragment();
			Bundle bundle = new Bundle();
			bundle.putInt("page", page);
			// Arguments are attached before the fragment is cached and returned, so the fragment
			// can read page when it is created.
			fragment.setArguments(bundle);
			fragments[position] = fragment;
		}
		return fragments[position];
	}
}
