/*
 * Lists friend profiles by name in a ListView-style BaseAdapter. It reuses row views through a
 * ChildrenHolder stored in each row's tag, so child views are looked up only once per inflated
 * row. The list passed in is kept as the same reference, and setmList swaps it without notifying,
 * so callers must notify the adapter themselves.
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
import com.mellerex.home.timchat.model.FriendProfile;

import java.util.ArrayList;
import java.util.List;

public class MessageContactsListAdapter extends BaseAdapter {
    private Context mContext;
    private List<FriendProfile> mList = new ArrayList<>();

    class ChildrenHolder {
        public TextView name;
        public ImageView avatar;
        public ImageView tag;
    }

    public MessageContactsListAdapter(Context context, List<FriendProfile> list) {

        mContext = context;
        mList = list;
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
        // Row ids are simply positions, so they do not stay with an item when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ChildrenHolder holder = null;
        // A null convertView means no recycled row is available, so a new one is inflated and
        // given a holder; otherwise the holder stored in its tag is reused.
        if (convertView == null) {
            holder = new ChildrenHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_childmember, null);
            holder.tag = (ImageView) convertView.findViewById(R.id.chooseTag);
            holder.name = (TextView) convertView.findViewById(R.id.name);
            convertView.setTag(holder);
        } else {
            holder = (ChildrenHolder) convertView.getTag();
        }

        FriendProfile item = mList.get(position);
        holder.name.setText(item.getName());
        // The selection marker is hidden on every bind, yet its image is still set from
        // isSelected.
        holder.tag.setVisibility(View.GONE);
        holder.tag.setImageResource(item.isSelected() ? R.drawable.selected : R.drawable.unselected);
        return convertView;
    }

    public List<FriendProfile> getmList() {
        return mList;
    }

    public void setmList(List<FriendProfile> mList) {
        this.mList = mList;
    }
}
