// Stand-in for com.zaaach.citypicker.adapter.OnPickListener (CityPicker 2.0.x).
package com.zaaach.citypicker.adapter;

import com.zaaach.citypicker.model.City;

public interface OnPickListener {
	/** position: the row of the picked city in the picker's list */
	void onPick(int position, City data);

	/** the user asks to locate again; answer with CityPicker.getInstance().locateComplete(..) */
	void onLocate();
}
