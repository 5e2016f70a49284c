/*
 * Holds one user search result with id, name, nickName and head, plus an add flag that callers can
 * change through setAdd.
 */
package com.mellerex.home.bean;

public class WorksiteUserSearch {
	private Long id;
	private String name;
	private String nickName;
	private String head;
	private boolean add;

	public Long getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getNickName() {
		return nickName;
	}

	public String getHead() {
		return head;
	}

	public boolean isAdd() {
		return add;
	}

	public void setAdd(boolean add) {
		this.add = add;
	}
}
