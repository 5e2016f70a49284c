/*
 * Shows a list of SelectType entries by name and tracks one selected id that callers set and read
 * back. getView inflates rows and reuses them through a ViewHolder kept in each row's tag. The
 * selected id is not drawn; getSelectData turns it back into the matching item.
 */
package com.mellerex.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mellerex.home.R;
import com.mellerex.home.bean.SelectType;

import java.util.ArrayList;
import java.util.List;

public class CompanySelectTypeListAdapter extends BaseAdapter{


    private List<SelectType> mList = new ArrayList<SelectType>();

    private Context mContext;

    /**
     * Starts at -1 and changes only through setmSelect; getSelectData compares it with item ids,
     * so -1 matches only an item whose id is also -1.
     */
    long mSelect = -1;
    public CompanySelectTypeListAdapter(Context context){
        mContext = context;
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
        ViewHolder holder = null;
        // A recycled row already carries its ViewHolder in the tag, so the child views are looked
        // up only once per inflated row.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.item_select_type, null);
            holder = new ViewHolder();
            holder.initView(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();

        }
        final SelectType data = mList.get(position);
        holder.tv_info.setText(data.getName());
        // The selection icon is hidden on every row whatever mSelect holds, so rows look the same
        // whether selected or not.
        holder.iv_select.setVisibility(View.GONE);
        return convertView;
    }

    public List<SelectType> getmList() {
        return mList;
    }

    /**
     * Swaps the list reference itself; nothing here redraws, so the list view refreshes only when
     * the caller notifies it.
     */
    public void setmList(List<SelectType> mList) {
        this.mList = mList;
    }

    public long getmSelect() {
        return mSelect;
    }

    public void setmSelect(long mSelect) {
        this.mSelect = mSelect;
    }

    /**
     * Scans in list order and returns the first item whose id equals mSelect; a null list, an
     * empty list or no match gives null.
     */
    public SelectType getSelectData(){
        if(mList != null && mList.size() > 0){
            for(SelectType ty : mList){
                if(mSelect == ty.getId()){
                    return ty;
                }
            }
        }
        return  null;
    }

    class ViewHolder {
        public TextView tv_info;
        public ImageView iv_select;
        private void initView(View view) {
            tv_info = (TextView) view.findViewById(R.id.tv_info);
            iv_select = (ImageView) view.findViewById(R.id.iv_select);
        }
    }
}
