/*
 * Holds one user row with id, nickname, head image, gender, auth status, a join time and a count,
 * all read-only.
 */
package com.mellerex.home.bean;

public class ExtensionUser {
	private Long id;
	private String nickName;
	private String head;
	private int gender;
	private int authStatus;
	/**
	 * A String here, unlike the long timestamps in other beans, so it must be parsed before any
	 * date arithmetic.
	 */
	private String createTime;
	private int num;

	public Long getId() {
		return id;
	}

	public String getNickName() {
		return nickName;
	}

	public String getHead() {
		return head;
	}

	public int getGender() {
		return gender;
	}

	public int getAuthStatus() {
		return authStatus;
	}

	public String getCreateTime() {
		return createTime;
	}

	public int getNum() {
		return num;
	}
}
