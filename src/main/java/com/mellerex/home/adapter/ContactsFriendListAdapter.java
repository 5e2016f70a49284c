/*
 * Holds an ordered list of FriendBookData for a RecyclerView, while subclasses create and bind the
 * row views. Every change to the list calls notifyDataSetChanged, so each edit redraws the whole
 * list. Item ids come from each item's hashCode, to match the stable ids switched on in the
 * constructor.
 */
package com.mellerex.home.adapter;

import android.support.v7.widget.RecyclerView;

import com.mellerex.home.bean.FriendBookData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;

public abstract class ContactsFriendListAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    private ArrayList<FriendBookData> items = new ArrayList<FriendBookData>();

    public ContactsFriendListAdapter() {
        // With stable ids on, RecyclerView matches rows across refreshes by getItemId.
        this.setHasStableIds(true);
    }

    public void add(FriendBookData item) {
        items.add(item);
        notifyDataSetChanged();
    }

    public void add(int index, FriendBookData item) {
        items.add(index, item);
        notifyDataSetChanged();
    }

    public void addAll(Collection<? extends FriendBookData> items) {
        // A null collection is ignored and sends no refresh.
        if (items != null) {
            this.items.addAll(items);
            notifyDataSetChanged();
        }
    }

    public void addAll(FriendBookData... items) {
        addAll(Arrays.asList(items));
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    public void remove(FriendBookData item) {
        // Removes the first element equal to item and refreshes even when nothing matched.
        items.remove(item);
        notifyDataSetChanged();
    }

    public FriendBookData getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids stay stable only while an item's hashCode does not change; two items with the same
        // hash share an id.
        return getItem(position).hashCode();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
