/*
 * Exposes one address book entry read-only; with no setters, friend keeps the value it was filled
 * with.
 */
package com.mellerex.home.bean;

/**
 * 通讯录好友（服务端按手机号匹配后返回，code为空表示未注册）
 */
public class FriendBookData {
	private String name;
	private String phone;
	private String head;
	/**
	 * Test for both null and empty text before using this as a user id.
	 */
	private String code;
	private boolean friend;

	public String getName() {
		return name;
	}

	public String getPhone() {
		return phone;
	}

	public String getHead() {
		return head;
	}

	public String getCode() {
		return code;
	}

	public boolean isFriend() {
		return friend;
	}
}
