/*
 * Adds a list of News items to BaseData. The list may be null.
 */
package com.mellerex.home.bean.IData;

import com.mellerex.home.bean.BaseData;
import com.mellerex.home.bean.News;

import java.util.List;

public class INewsData extends BaseData {
	private List<News> data;

	public List<News> getData() {
		return data;
	}
}
