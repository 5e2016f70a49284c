/*
 * Holds a chat partner's public profile: code, head image, names, region, household address and a
 * friend flag, all read-only.
 */
package com.mellerex.home.bean;

public class UserInfoChat {
	private String code;
	private String head;
	private String name;
	private String nickName;
	private String region;
	private String householdAddress;
	/**
	 * Reads false when absent. With no setter, it keeps the value it was filled with.
	 */
	private boolean friend;

	public String getCode() {
		return code;
	}

	public String getHead() {
		return head;
	}

	public String getName() {
		return name;
	}

	public String getNickName() {
		return nickName;
	}

	public String getRegion() {
		return region;
	}

	public String getHouseholdAddress() {
		return householdAddress;
	}

	public boolean isFriend() {
		return friend;
	}
}
