/*
 * Feeds a list view with Citys entries, showing each name in item_select_condition rows and
 * highlighting at most one row. The highlighted row is the one whose position equals selectIndex.
 * Callers set it through setSelectIndex and read it back with getSelectIndex or getSelectCity,
 * because the adapter sets no selection itself. The highlight colour is picked once at
 * construction from a type code.
 */
package com.mellerex.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mellerex.home.R;
import com.mellerex.home.bean.Citys;

import java.util.ArrayList;
import java.util.List;

public class SelectConditionListAdapter extends BaseAdapter {

    private Context mContext;
    private List<Citys> mList = new ArrayList<>();

    /**
     * -1 means no row is highlighted, since no position equals it.
     */
    int selectIndex = -1;
    int colorId = R.color.bg_lv_city;

    public SelectConditionListAdapter(Context mContext, List<Citys> mList) {
        this.mContext = mContext;
        this.mList = mList;
    }

    /**
     * Type 0 keeps the default city colour and 1 switches to the area colour. Any other value also
     * keeps the default, because the field initialiser already set it.
     */
    public SelectConditionListAdapter(Context mContext, List<Citys> mList,int type) {
        this.mContext = mContext;
        this.mList = mList;
        if(type == 0){
            colorId = R.color.bg_lv_city;
        }else if (type == 1){
            colorId = R.color.bg_lv_area;
        }
    }

    @Override
    public int getCount() {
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Rows are recycled: a new row is inflated, and its ViewHolder stored as the tag, only
        // when none is passed in. Reused rows get their holder back from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_select_condition, null);
            holder = new ViewHolder();
            holder.initView(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Citys citys = mList.get(position);
        holder.tv_info.setText(citys.getName());

        // Both branches set the background, so a recycled row that was highlighted for another
        // position is reset to transparent.
        if(selectIndex == position){
            convertView.setBackgroundColor(mContext.getResources().getColor(colorId));
        }else{
            convertView.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
        }

        return convertView;
    }

    class ViewHolder {
        private void initView(View view) {
            tv_info = (TextView) view.findViewById(R.id.tv_info);
        }

        public TextView tv_info;
    }

    public List<Citys> getmList() {
        return mList;
    }

    /**
     * Only swaps the reference, so the caller must trigger a redraw. selectIndex is kept, so
     * afterwards it may point at a different city.
     */
    public void setmList(List<Citys> list) {
        this.mList = list;
    }

    public int getSelectIndex() {
        return selectIndex;
    }

    public void setSelectIndex(int selectIndex) {
        this.selectIndex = selectIndex;
    }

    /**
     * Precondition: a selection inside the list's range must be set first; with the initial -1 the
     * list lookup throws.
     */
    public Citys getSelectCity(){
        return mList.get(selectIndex);
    }
}
