// Stand-in for com.gavin.com.library.listener.PowerGroupListener (StickyDecoration): names and views of the groups.
package com.gavin.com.library.listener;

import android.view.View;

public interface PowerGroupListener {
	String getGroupName(int position);

	View getGroupView(int position);
}
