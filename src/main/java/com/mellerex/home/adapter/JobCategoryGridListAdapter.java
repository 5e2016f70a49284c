/*
 * Renders each job category name as a centred, single-line TextView built in code, with no layout
 * file. A null list counts as zero items, but getItem and getView index the list directly.
 */
package com.mellerex.home.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mellerex.home.R;
import com.mellerex.home.bean.JobCategory;
import com.mellerex.home.util.DensityUtil;

import java.util.List;

/**
 * 找工作首页的工种分类格子
 */
public class JobCategoryGridListAdapter extends BaseAdapter {

	private Context mContext;
	private List<JobCategory> mList;

	public JobCategoryGridListAdapter(Context mContext, List<JobCategory> mList) {
		this.mContext = mContext;
		this.mList = mList;
	}

	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled views are TextViews made here, so the cast holds. Styling is applied once at
		// creation, and only the text changes on reuse.
		TextView tv_name = (TextView) convertView;
		if (tv_name == null) {
			tv_name = new TextView(mContext);
			tv_name.setGravity(Gravity.CENTER);
			tv_name.setSingleLine(true);
			tv_name.setTextColor(mContext.getResources().getColor(R.color.text_main));
			// 10 dp of vertical padding, converted to pixels for this screen's density.
			int padding = DensityUtil.dip2px(mContext, 10);
			tv_name.setPadding(0, padding, 0, padding);
		}
		tv_name.setText(mList.get(position).getName());
		return tv_name;
	}
}
