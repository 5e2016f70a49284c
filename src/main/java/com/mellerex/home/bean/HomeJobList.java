/*
 * Holds one job post for lists and detail views: poster details, category and mode, counts, raw
 * image text, region, welfare, a collect flag and its comments. collectBl is the only field with a
 * setter.
 */
package com.mellerex.home.bean;

import java.util.List;

public class HomeJobList {
	/**
	 * Primitive, so a missing id reads 0 rather than null, unlike the boxed ids in Device or
	 * CollageJob.
	 */
	private long id;
	private int type;
	private String heads;
	private String memberName;
	/**
	 * Kept as text, so any numeric use must parse it first.
	 */
	private String age;
	private int gender;
	private String info;
	private String address;
	private long createTime;
	/**
	 * readNum, num and commentNum are separate counts that the source supplies. None is derived
	 * from commentList.
	 */
	private int readNum;
	private int num;
	private int commentNum;
	private String categoryName;
	private String categoryItemName;
	private int modeId;
	private String modeValue;
	/**
	 * Raw text that this class never parses, unlike BeautyChart, which offers initImg to build a
	 * list.
	 */
	private String images;
	private String businessName;
	private String region;
	private String welfare;
	/**
	 * Reads false when absent. setCollectBl lets the flag change in place after the item has
	 * loaded.
	 */
	private boolean collectBl;
	/**
	 * May be null. Its size is not tied to commentNum.
	 */
	private List<CommentDemand> commentList;

	public long getId() {
		return id;
	}

	public int getType() {
		return type;
	}

	public String getHeads() {
		return heads;
	}

	public String getMemberName() {
		return memberName;
	}

	public String getAge() {
		return age;
	}

	public int getGender() {
		return gender;
	}

	public String getInfo() {
		return info;
	}

	public String getAddress() {
		return address;
	}

	public long getCreateTime() {
		return createTime;
	}

	public int getReadNum() {
		return readNum;
	}

	public int getNum() {
		return num;
	}

	public int getCommentNum() {
		return commentNum;
	}

	public String getCategoryName() {
		return categoryName;
	}

	public String getCategoryItemName() {
		return categoryItemName;
	}

	public int getModeId() {
		return modeId;
	}

	public String getModeValue() {
		return modeValue;
	}

	public String getImages() {
		return images;
	}

	public String getBusinessName() {
		return businessName;
	}

	public String getRegion() {
		return region;
	}

	public String getWelfare() {
		return welfare;
	}

	public boolean isCollectBl() {
		return collectBl;
	}

	public void setCollectBl(boolean collectBl) {
		this.collectBl = collectBl;
	}

	public List<CommentDemand> getCommentList() {
		return commentList;
	}
}
