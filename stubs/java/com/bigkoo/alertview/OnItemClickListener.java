// Stand-in for com.bigkoo.alertview.OnItemClickListener (AlertView): o is the AlertView, position the item index
// (AlertView.CANCELPOSITION = -1 for the cancel entry).
package com.bigkoo.alertview;

public interface OnItemClickListener {
	void onItemClick(Object o, int position);
}
