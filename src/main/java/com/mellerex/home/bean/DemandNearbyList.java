/*
 * Holds one nearby member entry: code, names, gender, head image, tags and a distance, all
 * read-only.
 */
package com.mellerex.home.bean;

public class DemandNearbyList {
	private String code;
	/**
	 * Boxed, so it is null when no distance came in, and unboxing it then throws
	 * NullPointerException.
	 */
	private Double distance;
	private int gender;
	private String head;
	private String name;
	private String nickName;
	private String tags;

	public String getCode() {
		return code;
	}

	public Double getDistance() {
		return distance;
	}

	public int getGender() {
		return gender;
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

	public String getTags() {
		return tags;
	}
}
