/*
 * Adds a single WorksiteCardHome to BaseData. It may be null.
 */
package com.mellerex.home.bean.IData;

import com.mellerex.home.bean.BaseData;
import com.mellerex.home.bean.WorksiteCardHome;

public class IWorksiteCardData extends BaseData {
	private WorksiteCardHome data;

	public WorksiteCardHome getData() {
		return data;
	}
}
