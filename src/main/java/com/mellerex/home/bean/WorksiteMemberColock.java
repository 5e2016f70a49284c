/*
 * Holds one member's WorksiteMemberColock row: id, memberId, nickName, head, region, and the int
 * counters level, late, earlyRetreat, sign and signed. id and memberId are boxed Long, so they can
 * be null where the int fields default to zero.
 */
package com.mellerex.home.bean;

public class WorksiteMemberColock {
	private Long id;
	private Long memberId;
	private String nickName;
	private String head;
	private String region;
	private int level;
	private int late;
	private int earlyRetreat;
	private int sign;
	private int signed;

	public Long getId() {
		return id;
	}

	public Long getMemberId() {
		return memberId;
	}

	public String getNickName() {
		return nickName;
	}

	public String getHead() {
		return head;
	}

	public String getRegion() {
		return region;
	}

	public int getLevel() {
		return level;
	}

	public int getLate() {
		return late;
	}

	public int getEarlyRetreat() {
		return earlyRetreat;
	}

	public int getSign() {
		return sign;
	}

	public int getSigned() {
		return signed;
	}
}
