/*
 * Adds a single NewsInfo detail to BaseData. It may be null.
 */
package com.mellerex.home.bean.IData;

import com.mellerex.home.bean.BaseData;
import com.mellerex.home.bean.NewsInfo;

public class INewInfoData extends BaseData {
	private NewsInfo data;

	public NewsInfo getData() {
		return data;
	}
}
