/*
 * Passes the fragment manager and page list straight to MyFragmentPagerAdapter and adds no
 * behaviour of its own.
 */
package com.mellerex.home.activity.bootanimation;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.mellerex.home.custom.MyFragmentPagerAdapter;

import java.util.List;

/**
 * 引导页 ViewPager 适配器
 */
public class TabFragmentPagerAdapter extends MyFragmentPagerAdapter {

	public TabFragmentPagerAdapter(FragmentManager fm, List<Fragment> list) {
		super(fm, list);
	}
}
