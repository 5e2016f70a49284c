/*
 * Adds a nested Data object holding a list of Tabar tags. Either level may be null, so check both
 * before reading the tags.
 */
package com.mellerex.home.bean.IData;

import com.mellerex.home.bean.BaseData;
import com.mellerex.home.bean.Tabar;

import java.util.List;

public class IHomeData extends BaseData {
	private Data data;

	public static class Data {
		private List<Tabar> tags;

		public List<Tabar> getTags() {
			return tags;
		}
	}

	public Data getData() {
		return data;
	}
}
