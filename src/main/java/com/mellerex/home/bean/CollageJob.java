/*
 * Holds one job entry with its applicants, category, mode, region and welfare text. It has no
 * setters, so nothing in this class changes the fields once they are filled.
 */
package com.mellerex.home.bean;

import java.util.List;

public class CollageJob {
	/**
	 * Boxed, so it is null when no id was supplied and unboxing it would throw; applyNum is
	 * primitive and reads 0 instead.
	 */
	private Long id;
	private long applyNum;
	/**
	 * May be null. applyNum is stored separately and is not derived from this list's size.
	 */
	private List<CollageJobMember> applys;
	private String categoryName;
	private String categoryItemName;
	private long createTime;
	private String info;
	private String memberName;
	private int modeId;
	private String modeValue;
	private String num;
	private String region;
	private String welfare;
	/**
	 * Reads false when the source omits it.
	 */
	private boolean apply;

	public Long getId() {
		return id;
	}

	public long getApplyNum() {
		return applyNum;
	}

	public List<CollageJobMember> getApplys() {
		return applys;
	}

	public String getCategoryName() {
		return categoryName;
	}

	public String getCategoryItemName() {
		return categoryItemName;
	}

	public long getCreateTime() {
		return createTime;
	}

	public String getInfo() {
		return info;
	}

	public String getMemberName() {
		return memberName;
	}

	public int getModeId() {
		return modeId;
	}

	public String getModeValue() {
		return modeValue;
	}

	public String getNum() {
		return num;
	}

	public String getRegion() {
		return region;
	}

	public String getWelfare() {
		return welfare;
	}

	public boolean isApply() {
		return apply;
	}
}
