/*
 * Adds a list of ImCircle posts to BaseData. The list may be null.
 */
package com.mellerex.home.bean.IData;

import com.mellerex.home.bean.BaseData;
import com.mellerex.home.bean.ImCircle;

import java.util.List;

public class IImCircleData extends BaseData {
	private List<ImCircle> data;

	public List<ImCircle> getData() {
		return data;
	}
}
