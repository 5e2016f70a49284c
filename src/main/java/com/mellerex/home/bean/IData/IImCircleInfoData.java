/*
 * Adds a single ImCircleInfo detail to BaseData. It may be null.
 */
package com.mellerex.home.bean.IData;

import com.mellerex.home.bean.BaseData;
import com.mellerex.home.bean.ImCircleInfo;

public class IImCircleInfoData extends BaseData {
	private ImCircleInfo data;

	public ImCircleInfo getData() {
		return data;
	}
}
