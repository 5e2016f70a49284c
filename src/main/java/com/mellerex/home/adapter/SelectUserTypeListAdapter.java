/*
 * Single-choice list of SelectType entries, keyed by name rather than id: the check icon appears
 * on every row whose name equals mSelect. A tap passes that row's name through setmSelect, then
 * notifyDataSetChanged redraws the list. getSelectData returns the first entry whose name matches.
 * With duplicate names, several rows show a check but the earliest one is returned.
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

public class SelectUserTypeListAdapter extends BaseAdapter {

    private Context mContext;
    private List<SelectType> mList = new ArrayList<>();
    /**
     * Empty string means nothing is chosen. It is kept non-null so the equals calls on it in
     * getView and getSelectData cannot throw.
     */
    String mSelect = "";


    public SelectUserTypeListAdapter(Context mContext) {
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

        // mSelect is the receiver of equals, so a null name simply does not match.
        if(mSelect.equals(data.getName())){
            holder.iv_select.setVisibility(View.VISIBLE);
        }else{
            holder.iv_select.setVisibility(View.GONE);
        }
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes through setmSelect so its null guard applies. Tapping a row with a null
                // name leaves the previous choice in place.
                setmSelect(data.getName());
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

    public void setmList(List<SelectType> list) {
        this.mList = list;
    }

    public String getmSelect() {
        return mSelect;
    }

    /**
     * Null is ignored and the earlier value stays, which keeps mSelect non-null.
     */
    public void setmSelect(String select) {
        if(select != null){
            this.mSelect = select;
        }

    }

    /**
     * Returns null for a null or empty list, or when no name matches, e.g. while mSelect is still
     * empty and no entry has an empty name.
     */
    public SelectType getSelectData(){
        if(mList!= null &&  mList.size() > 0){
            for(SelectType type:mList){
                if(mSelect.equals(type.getName())){
                    return type;
                }
            }
        }
        return null;
    }
}
