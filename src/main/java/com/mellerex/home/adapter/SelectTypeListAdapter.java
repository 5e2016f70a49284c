/*
 * Shows SelectType entries as a single-choice list, with a check icon on the one whose id matches
 * mSelect. Tapping a row stores its id in mSelect and calls notifyDataSetChanged, so every visible
 * row redraws and the icon moves to the tapped entry. Callers fill the list with setmList, can
 * preset or read the chosen id through setmSelect and getmSelect, and fetch the chosen entry with
 * getSelectData.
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

public class SelectTypeListAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Starts empty, so getCount returns 0 before setmList is called.
     */
    private List<SelectType> mList = new ArrayList<>();

    /**
     * Holds the selected entry's id, not its position; -1 marks no choice.
     */
    long mSelect = -1;

    public SelectTypeListAdapter(Context mContext) {
        this.mContext = mContext;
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
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_select_type, null);
            holder = new ViewHolder();
            holder.initView(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final SelectType data = mList.get(position);
        holder.tv_info.setText(data.getName());

        // Both visibility branches are set, so a recycled row does not keep an icon from an
        // earlier binding.
        if(mSelect == data.getId()){
            holder.iv_select.setVisibility(View.VISIBLE);
        }else{
            holder.iv_select.setVisibility(View.GONE);
        }
        // A new listener capturing this row's data is attached on each bind, replacing the one
        // left on a recycled view.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSelect = data.getId();
                notifyDataSetChanged();
            }
        });

        return convertView;
    }

    class ViewHolder {
        private void initView(View view) {
            tv_info = (TextView) view.findViewById(R.id.tv_info);
            iv_select = (ImageView) view.findViewById(R.id.iv_select) ;
        }

        public TextView tv_info;
        public ImageView iv_select;
    }

    public List<SelectType> getmList() {
        return mList;
    }

    /**
     * Replaces the list reference without redrawing; the caller triggers the refresh.
     */
    public void setmList(List<SelectType> list) {
        this.mList = list;
    }

    public long getmSelect() {
        return mSelect;
    }

    public void setmSelect(long select) {

        this.mSelect = select;
    }

    /**
     * Linear scan by id. Returns null when the list is null or empty, or when no entry's id equals
     * mSelect, e.g. while mSelect is still -1 and no id is -1.
     */
    public SelectType getSelectData(){
        if(mList!= null &&  mList.size() > 0){
            for(SelectType type:mList){
                if(mSelect == type.getId()){
                    return type;
                }
            }
        }
        return null;
    }
}
