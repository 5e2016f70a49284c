/*
 * Pairs a list of WorksiteColock records with one WorksiteMemberColock total. Both fields have
 * getters only.
 */
package com.mellerex.home.bean;

import java.util.List;

public class WorksiteColockCountAndRecord {
	private List<WorksiteColock> records;
	private WorksiteMemberColock totalRecord;

	public List<WorksiteColock> getRecords() {
		return records;
	}

	public WorksiteMemberColock getTotalRecord() {
		return totalRecord;
	}
}
