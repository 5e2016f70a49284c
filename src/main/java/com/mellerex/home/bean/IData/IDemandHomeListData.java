/*
 * Adds a list of HomeJobList entries to BaseData. The list may be null.
 */
package com.mellerex.home.bean.IData;

import com.mellerex.home.bean.BaseData;
import com.mellerex.home.bean.HomeJobList;

import java.util.List;

public class IDemandHomeListData extends BaseData {
	private List<HomeJobList> data;

	public List<HomeJobList> getData() {
		return data;
	}
}
