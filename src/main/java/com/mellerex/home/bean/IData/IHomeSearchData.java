/*
 * Adds one Data object to BaseData that groups three separate result sets: jobs, devices and
 * nearby members.
 */
package com.mellerex.home.bean.IData;

import com.mellerex.home.bean.BaseData;
import com.mellerex.home.bean.HomeSearchDevice;
import com.mellerex.home.bean.HomeSearchJob;
import com.mellerex.home.bean.HomeSearchMember;

public class IHomeSearchData extends BaseData {
	private Data data;

	/**
	 * Each of the three fields may be null on its own. Reaching a list takes two steps, for
	 * example getData().getJobs().getContent().
	 */
	public static class Data {
		private HomeSearchJob jobs;
		private HomeSearchDevice devices;
		private HomeSearchMember nearByMembers;

		public HomeSearchJob getJobs() {
			return jobs;
		}

		public HomeSearchDevice getDevices() {
			return devices;
		}

		public HomeSearchMember getNearByMembers() {
			return nearByMembers;
		}
	}

	public Data getData() {
		return data;
	}
}
