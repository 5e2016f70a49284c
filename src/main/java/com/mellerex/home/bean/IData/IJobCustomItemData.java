/*
 * Adds a list of JobCustomItemData name and value pairs to BaseData. The list may be null.
 */
package com.mellerex.home.bean.IData;

import com.mellerex.home.bean.BaseData;
import com.mellerex.home.bean.JobCustomItemData;

import java.util.List;

public class IJobCustomItemData extends BaseData {
	private List<JobCustomItemData> data;

	public List<JobCustomItemData> getData() {
		return data;
	}
}
