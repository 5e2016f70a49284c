/*
 * Holds one selectable option with an id, a name and a parent id.
 */
package com.mellerex.home.bean;

public class SelectType {
	private long id;
	private String name;
	private long parentId;

	public SelectType() {
	}

	/**
	 * Leaves parentId at 0.
	 */
	public SelectType(long id, String name) {
		this.id = id;
		this.name = name;
	}

	public long getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	/**
	 * The only setter, so only the label can change after construction.
	 */
	public void setName(String name) {
		this.name = name;
	}

	public long getParentId() {
		return parentId;
	}
}
