/*
 * Adds a list of DemandNearbyList entries to BaseData. Each entry may lack a distance.
 */
package com.mellerex.home.bean.IData;

import com.mellerex.home.bean.BaseData;
import com.mellerex.home.bean.DemandNearbyList;

import java.util.List;

public class IDemandNearbyListData extends BaseData {
	private List<DemandNearbyList> data;

	public List<DemandNearbyList> getData() {
		return data;
	}
}
