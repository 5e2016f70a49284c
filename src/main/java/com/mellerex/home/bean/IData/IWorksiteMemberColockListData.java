/*
 * Adds a list of WorksiteMemberColock entries to BaseData. The list may be null.
 */
package com.mellerex.home.bean.IData;

import com.mellerex.home.bean.BaseData;
import com.mellerex.home.bean.WorksiteMemberColock;

import java.util.List;

public class IWorksiteMemberColockListData extends BaseData {
	private List<WorksiteMemberColock> data;

	public List<WorksiteMemberColock> getData() {
		return data;
	}
}
