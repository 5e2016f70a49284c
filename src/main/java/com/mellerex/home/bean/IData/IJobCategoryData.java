/*
 * Adds a list of JobCategory entries to BaseData. The list may be null.
 */
package com.mellerex.home.bean.IData;

import com.mellerex.home.bean.BaseData;
import com.mellerex.home.bean.JobCategory;

import java.util.List;

public class IJobCategoryData extends BaseData {
	private List<JobCategory> data;

	public List<JobCategory> getData() {
		return data;
	}
}
