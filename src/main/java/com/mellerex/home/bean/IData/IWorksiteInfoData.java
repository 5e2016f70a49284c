/*
 * Adds a single Worksite to BaseData. It may be null.
 */
package com.mellerex.home.bean.IData;

import com.mellerex.home.bean.BaseData;
import com.mellerex.home.bean.Worksite;

public class IWorksiteInfoData extends BaseData {
	private Worksite data;

	public Worksite getData() {
		return data;
	}
}
