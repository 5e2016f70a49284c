/*
 * Adds a list of WorksiteUserSearch entries to BaseData. The list may be null.
 */
package com.mellerex.home.bean.IData;

import com.mellerex.home.bean.BaseData;
import com.mellerex.home.bean.WorksiteUserSearch;

import java.util.List;

public class IWorksiteUserSearchData extends BaseData {
	private List<WorksiteUserSearch> data;

	public List<WorksiteUserSearch> getData() {
		return data;
	}
}
