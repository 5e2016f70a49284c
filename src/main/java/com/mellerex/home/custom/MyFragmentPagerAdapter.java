/*
 * Backs a FragmentPagerAdapter with a caller-supplied list. A position indexes the list directly
 * and the count is its size, so changes to the list need notifyDataSetChanged.
 */
package com.mellerex.home.custom;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 固定 Fragment 列表的 ViewPager 适配器
 */
public class MyFragmentPagerAdapter extends FragmentPagerAdapter {
	private List<? extends Fragment> fragments;

	public MyFragmentPagerAdapter(FragmentManager fm, List<? extends Fragment> fragments) {
		super(fm);
		this.fragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		// position must be within 0..size-1, or get throws.
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}
}
