/*
 * Each tab view is a reused tab_top TextView that shows the Tabar's name. Each page is a
 * NewsTabFragment that gets its Tabar through setTabar.
 */
package com.mellerex.home.custom;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mellerex.home.R;
import com.mellerex.home.bean.Tabar;
import com.mellerex.home.fragment.NewsTabFragment;
import com.shizhefei.view.indicator.IndicatorViewPager;

import java.util.List;

/**
 * 发现页：标签来自服务器，每个标签一页资讯列表
 * 使用调用者的 list，调用者修改后调用 notifyDataSetChanged()
 */
public class PagesAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {
	/**
	 * The caller's list is kept as is, so count, labels and pages always follow its current
	 * contents.
	 */
	private List<Tabar> list;

	public PagesAdapter(FragmentManager fragmentManager, List<Tabar> list) {
		super(fragmentManager);
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public View getViewForTab(int position, View convertView, ViewGroup container) {
		if (convertView == null) {
			convertView = LayoutInflater.from(container.getContext()).inflate(R.layout.tab_top, container, false);
		}
		((TextView) convertView).setText(list.get(position).getName());
		return convertView;
	}

	@Override
	public Fragment getFragmentForPage(int position) {
		// Unlike the other pagers here, this adapter caches no fragments, so each call builds a
		// new one. setTabar must run before the fragment creates its view, because
		// onCreateViewLazy reads the tab's mark.
		NewsTabFragment fragment = new NewsTabFragment();
		fragment.setTabar(list.get(position));
		return fragment;
	}
}
