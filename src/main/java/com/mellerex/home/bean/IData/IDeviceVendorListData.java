/*
 * Adds a list of DeviceVendor entries to BaseData. The list may be null.
 */
package com.mellerex.home.bean.IData;

import com.mellerex.home.bean.BaseData;
import com.mellerex.home.bean.DeviceVendor;

import java.util.List;

public class IDeviceVendorListData extends BaseData {
	private List<DeviceVendor> data;

	public List<DeviceVendor> getData() {
		return data;
	}
}
