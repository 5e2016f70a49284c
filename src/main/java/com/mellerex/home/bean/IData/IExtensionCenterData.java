/*
 * Adds a single ExtensionCenter summary to BaseData. It may be null.
 */
package com.mellerex.home.bean.IData;

import com.mellerex.home.bean.BaseData;
import com.mellerex.home.bean.ExtensionCenter;

public class IExtensionCenterData extends BaseData {
	private ExtensionCenter data;

	public ExtensionCenter getData() {
		return data;
	}
}
