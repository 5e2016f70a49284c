/*
 * Adds one WorksiteColockCountAndRecord object to BaseData. It may be null.
 */
package com.mellerex.home.bean.IData;

import com.mellerex.home.bean.BaseData;
import com.mellerex.home.bean.WorksiteColockCountAndRecord;

public class IWorksiteColockCountAndRecordData extends BaseData {
	private WorksiteColockCountAndRecord data;

	public WorksiteColockCountAndRecord getData() {
		return data;
	}
}
