/*
 * Adds one String to BaseData. It is null when absent.
 */
package com.mellerex.home.bean.IData;

import com.mellerex.home.bean.BaseData;

public class IStringData extends BaseData {
	private String data;

	public String getData() {
		return data;
	}
}
