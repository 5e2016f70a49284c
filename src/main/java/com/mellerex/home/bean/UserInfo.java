/*
 * Holds the signed-in user's profile, login strings and identity card details. Many fields have
 * setters, so a profile can be updated in place instead of being rebuilt. Because the class
 * implements Serializable, a whole instance can be written out with Java serialization, and every
 * field type it uses is serializable.
 */
package com.mellerex.home.bean;

import java.io.Serializable;

public class UserInfo implements Serializable {
	/**
	 * Boxed, so it may be null, and companyId likewise; gender, authStatus and state are ints that
	 * read 0 when absent.
	 */
	private Long id;
	private String code;
	/**
	 * Has a setter, so the value can be replaced without rebuilding the profile. code, userSig,
	 * phone and region have no setters and keep the values they were filled with.
	 */
	private String accessToken;
	private String userSig;
	private String name;
	private String nickName;
	private String head;
	private String phone;
	private String region;
	private String tags;
	private int gender;
	private int authStatus;
	/**
	 * These four card fields and nation and householdAddress are plain strings with setters. None
	 * is checked or formatted here, so any validation must happen before the setters are called.
	 */
	private String cardNo;
	private String cardTime;
	private String cardPicFace;
	private String cardPicSide;
	private String nation;
	private String householdAddress;
	/**
	 * A String, not a boolean, so callers compare its text rather than test it as a flag.
	 */
	private String duplicated;
	/**
	 * Has a setter, so it can be changed locally. Its number values have no meaning defined in
	 * this class.
	 */
	private int state;
	private Long companyId;

	public Long getId() {
		return id;
	}

	public String getCode() {
		return code;
	}

	public String getAccessToken() {
		return accessToken;
	}

	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}

	public String getUserSig() {
		return userSig;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getHead() {
		return head;
	}

	public void setHead(String head) {
		this.head = head;
	}

	public String getPhone() {
		return phone;
	}

	public String getRegion() {
		return region;
	}

	public String getTags() {
		return tags;
	}

	public void setTags(String tags) {
		this.tags = tags;
	}

	public int getGender() {
		return gender;
	}

	public void setGender(int gender) {
		this.gender = gender;
	}

	public int getAuthStatus() {
		return authStatus;
	}

	public void setAuthStatus(int authStatus) {
		this.authStatus = authStatus;
	}

	public String getCardNo() {
		return cardNo;
	}

	public void setCardNo(String cardNo) {
		this.cardNo = cardNo;
	}

	public String getCardTime() {
		return cardTime;
	}

	public void setCardTime(String cardTime) {
		this.cardTime = cardTime;
	}

	public String getCardPicFace() {
		return cardPicFace;
	}

	public void setCardPicFace(String cardPicFace) {
		this.cardPicFace = cardPicFace;
	}

	public String getCardPicSide() {
		return cardPicSide;
	}

	public void setCardPicSide(String cardPicSide) {
		this.cardPicSide = cardPicSide;
	}

	public String getNation() {
		return nation;
	}

	public void setNation(String nation) {
		this.nation = nation;
	}

	public String getHouseholdAddress() {
		return householdAddress;
	}

	public void setHouseholdAddress(String householdAddress) {
		this.householdAddress = householdAddress;
	}

	public String getDuplicated() {
		return duplicated;
	}

	public void setDuplicated(String duplicated) {
		this.duplicated = duplicated;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public Long getCompanyId() {
		return companyId;
	}

	public void setCompanyId(Long companyId) {
		this.companyId = companyId;
	}
}
