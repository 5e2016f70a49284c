/*
 * Adds a list of SelectType options to BaseData. The list may be null.
 */
package com.mellerex.home.bean.IData;

import com.mellerex.home.bean.BaseData;
import com.mellerex.home.bean.SelectType;

import java.util.List;

public class ISelectTypeData extends BaseData {
	private List<SelectType> data;

	public List<SelectType> getData() {
		return data;
	}
}
