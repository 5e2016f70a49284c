/*
 * Holds one worksite's settings: name, address, area, group details, status, owner id, head count,
 * start and end times, two delays, a scope value and a remark. first is the only writable field.
 */
package com.mellerex.home.bean;

public class Worksite {
	/**
	 * Both id and memberId are boxed Longs, so each may be null.
	 */
	private Long id;
	private String name;
	private String address;
	private String area;
	private String groupName;
	private String groupHeader;
	private int status;
	private Long memberId;
	private int num;
	/**
	 * Both work times are Strings, so any comparison with a clock needs parsing.
	 */
	private String openWorkTime;
	private String closeWorkTime;
	/**
	 * delay, closeDelay and colockScope are ints that read 0 when absent. Their units are not
	 * stated here.
	 */
	private int delay;
	private int closeDelay;
	private int colockScope;
	private String remark;
	/**
	 * Reads false when absent. The setter lets code mark one site in a list without changing the
	 * others.
	 */
	private boolean first;

	public Long getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getAddress() {
		return address;
	}

	public String getArea() {
		return area;
	}

	public String getGroupName() {
		return groupName;
	}

	public String getGroupHeader() {
		return groupHeader;
	}

	public int getStatus() {
		return status;
	}

	public Long getMemberId() {
		return memberId;
	}

	public int getNum() {
		return num;
	}

	public String getOpenWorkTime() {
		return openWorkTime;
	}

	public String getCloseWorkTime() {
		return closeWorkTime;
	}

	public int getDelay() {
		return delay;
	}

	public int getCloseDelay() {
		return closeDelay;
	}

	public int getColockScope() {
		return colockScope;
	}

	public String getRemark() {
		return remark;
	}

	public boolean isFirst() {
		return first;
	}

	public void setFirst(boolean first) {
		this.first = first;
	}
}
