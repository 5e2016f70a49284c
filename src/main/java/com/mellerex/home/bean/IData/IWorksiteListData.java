/*
 * Adds a list of Worksite entries to BaseData. The list may be null.
 */
package com.mellerex.home.bean.IData;

import com.mellerex.home.bean.BaseData;
import com.mellerex.home.bean.Worksite;

import java.util.List;

public class IWorksiteListData extends BaseData {
	private List<Worksite> data;

	public List<Worksite> getData() {
		return data;
	}
}
