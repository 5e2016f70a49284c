/*
 * Adds a list of JobCustomData field descriptions to BaseData. The list may be null.
 */
package com.mellerex.home.bean.IData;

import com.mellerex.home.bean.BaseData;
import com.mellerex.home.bean.JobCustomData;

import java.util.List;

public class IJobCustomData extends BaseData {
	private List<JobCustomData> data;

	public List<JobCustomData> getData() {
		return data;
	}
}
