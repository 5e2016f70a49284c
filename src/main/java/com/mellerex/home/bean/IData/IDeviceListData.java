/*
 * Adds a list of Device entries to BaseData. The list may be null.
 */
package com.mellerex.home.bean.IData;

import com.mellerex.home.bean.BaseData;
import com.mellerex.home.bean.Device;

import java.util.List;

public class IDeviceListData extends BaseData {
	private List<Device> data;

	public List<Device> getData() {
		return data;
	}
}
