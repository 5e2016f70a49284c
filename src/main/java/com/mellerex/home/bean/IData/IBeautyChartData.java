/*
 * Adds a list of BeautyChart entries to BaseData. Each entry still needs initImg before its image
 * list is usable.
 */
package com.mellerex.home.bean.IData;

import com.mellerex.home.bean.BaseData;
import com.mellerex.home.bean.BeautyChart;

import java.util.List;

public class IBeautyChartData extends BaseData {
	private List<BeautyChart> data;

	public List<BeautyChart> getData() {
		return data;
	}
}
