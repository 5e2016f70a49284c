/*
 * Adds a list of CollageJob entries to BaseData. The list may be null.
 */
package com.mellerex.home.bean.IData;

import com.mellerex.home.bean.BaseData;
import com.mellerex.home.bean.CollageJob;

import java.util.List;

public class ICollageData extends BaseData {
	private List<CollageJob> data;

	public List<CollageJob> getData() {
		return data;
	}
}
