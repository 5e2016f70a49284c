/*
 * Adds a primitive boolean to BaseData. It reads false when the value is absent.
 */
package com.mellerex.home.bean.IData;

import com.mellerex.home.bean.BaseData;

public class IBooleanData extends BaseData {
	private boolean data;

	public boolean getData() {
		return data;
	}
}
