/*
 * Holds one worksite card: a long time value, the Worksite, the member's WorksiteMemberColock
 * totals and a list of WorksiteColock records. Only time can be set here.
 */
package com.mellerex.home.bean;

import java.util.List;

public class WorksiteCardHome {
	private long time;
	private Worksite worksite;
	private WorksiteMemberColock memberColock;
	private List<WorksiteColock> records;

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public Worksite getWorksite() {
		return worksite;
	}

	public WorksiteMemberColock getMemberColock() {
		return memberColock;
	}

	public List<WorksiteColock> getRecords() {
		return records;
	}
}
