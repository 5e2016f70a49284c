/*
 * Adds a list of FriendAddData entries to BaseData. The list may be null.
 */
package com.mellerex.home.bean.IData;

import com.mellerex.home.bean.BaseData;
import com.mellerex.home.bean.FriendAddData;

import java.util.List;

public class IFriendAddData extends BaseData {
	private List<FriendAddData> data;

	public List<FriendAddData> getData() {
		return data;
	}
}
