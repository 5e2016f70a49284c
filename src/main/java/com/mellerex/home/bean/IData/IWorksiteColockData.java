/*
 * Adds a single WorksiteColock to BaseData. It may be null.
 */
package com.mellerex.home.bean.IData;

import com.mellerex.home.bean.BaseData;
import com.mellerex.home.bean.WorksiteColock;

public class IWorksiteColockData extends BaseData {
	private WorksiteColock data;

	public WorksiteColock getData() {
		return data;
	}
}
