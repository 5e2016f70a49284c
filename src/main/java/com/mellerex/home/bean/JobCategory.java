/*
 * Holds one category option as an int id and a name, read-only.
 */
package com.mellerex.home.bean;

public class JobCategory {
	private int id;
	private String name;

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
