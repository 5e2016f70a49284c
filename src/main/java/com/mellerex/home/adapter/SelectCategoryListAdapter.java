/*
 * Shows SelectType names from the caller's list and colours the row whose position equals
 * selectIndex. setSelectIndex only stores the index, so the caller must call notifyDataSetChanged
 * for the highlight to move.
 */
package com.mellerex.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mellerex.home.R;
import com.mellerex.home.bean.SelectType;

import java.util.List;

/**
 * 分类筛选列表，按位置高亮选中行；使用调用者的 list
 */
public class SelectCategoryListAdapter extends BaseAdapter {

	private Context mContext;
	private List<SelectType> mList;

	/**
	 * -1 表示没有选中
	 */
	int selectIndex = -1;

	public SelectCategoryListAdapter(Context mContext, List<SelectType> mList) {
		this.mContext = mContext;
		this.mList = mList;
	}

	@Override
	public int getCount() {
		// Needs a non-null list.
		return mList.size();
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
		if (convertView == null) {
			// Inflated without a parent, so the layout params of the row's root element are not
			// applied.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_select_condition, null);
		}
		TextView tv_info = (TextView) convertView.findViewById(R.id.tv_info);
		tv_info.setText(mList.get(position).getName());
		// Both branches set a colour, so a recycled row never keeps an old highlight.
		if (selectIndex == position) {
			convertView.setBackgroundColor(mContext.getResources().getColor(R.color.bg_lv_city));
		} else {
			convertView.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
		}
		return convertView;
	}

	/**
	 * Returns the same list instance, so changes made through it appear after a notify.
	 */
	public List<SelectType> getmList() {
		return mList;
	}

	public void setSelectIndex(int selectIndex) {
		this.selectIndex = selectIndex;
	}
}
