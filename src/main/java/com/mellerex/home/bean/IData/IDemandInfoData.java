/*
 * Adds a single HomeJobList to BaseData. It may be null.
 */
package com.mellerex.home.bean.IData;

import com.mellerex.home.bean.BaseData;
import com.mellerex.home.bean.HomeJobList;

public class IDemandInfoData extends BaseData {
	private HomeJobList data;

	public HomeJobList getData() {
		return data;
	}
}
