package com.mellerex.home.custom;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.mellerex.home.base.ScrollAbleFragment;

import java.util.List;

/**
 * ScrollableLayout 下方分页的适配器
 */
public class MyHomeFragmentPagerAdapter extends FragmentPagerAdapter {
	private List<ScrollAbleFragment> fragments;

	public MyHomeFragmentPagerAdapter(FragmentManager fm, List<ScrollAbleFragment> fragments) {
		super(fm);
		this.fragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}
}
