/*
 * Holds one user found when adding a friend. friend is the only writable field, so the flag can
 * flip locally without loading the entry again.
 */
package com.mellerex.home.bean;

public class FriendAddData {
	private String code;
	private int gender;
	private String head;
	private String nickName;
	private String region;
	/**
	 * Reads false when the source omits it.
	 */
	private boolean friend;

	public String getCode() {
		return code;
	}

	public int getGender() {
		return gender;
	}

	public String getHead() {
		return head;
	}

	public String getNickName() {
		return nickName;
	}

	public String getRegion() {
		return region;
	}

	public boolean isFriend() {
		return friend;
	}

	public void setFriend(boolean friend) {
		this.friend = friend;
	}
}
