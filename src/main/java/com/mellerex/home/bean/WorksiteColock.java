/*
 * Carries one WorksiteColock record: a long id, the dtTime, start and end times and addresses,
 * descri and closeDescri texts, imgs and closeImgs strings, and late and earlyRetreat ints.
 */
package com.mellerex.home.bean;

public class WorksiteColock {
	private long id;
	private String dtTime;
	private String startTime;
	private String endTime;
	private String startAdr;
	private String endAdr;
	private String descri;
	private String closeDescri;
	private String imgs;
	private String closeImgs;
	private int late;
	private int earlyRetreat;

	public long getId() {
		return id;
	}

	public String getDtTime() {
		return dtTime;
	}

	/**
	 * dtTime is the only field with a setter, so callers can replace it without touching the rest
	 * of the record.
	 */
	public void setDtTime(String dtTime) {
		this.dtTime = dtTime;
	}

	public String getStartTime() {
		return startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public String getStartAdr() {
		return startAdr;
	}

	public String getEndAdr() {
		return endAdr;
	}

	public String getDescri() {
		return descri;
	}

	public String getCloseDescri() {
		return closeDescri;
	}

	public String getImgs() {
		return imgs;
	}

	public String getCloseImgs() {
		return closeImgs;
	}

	public int getLate() {
		return late;
	}

	public int getEarlyRetreat() {
		return earlyRetreat;
	}
}
