/*
 * Narrows MyFragmentPagerAdapter to lists of ScrollAbleFragment. All paging behaviour is inherited
 * unchanged.
 */
package com.mellerex.home.custom;

import android.support.v4.app.FragmentManager;

import com.mellerex.home.base.ScrollAbleFragment;

import java.util.List;

/**
 * ScrollableLayout 下方分页的适配器
 */
public class MyHomeFragmentPagerAdapter extends MyFragmentPagerAdapter {

	public MyHomeFragmentPagerAdapter(FragmentManager fm, List<ScrollAbleFragment> fragments) {
		super(fm, fragments);
	}
}
