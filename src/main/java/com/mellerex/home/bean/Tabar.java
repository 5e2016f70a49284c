/*
 * Holds one tab as a mark string and a name, read-only.
 */
package com.mellerex.home.bean;

public class Tabar {
	private String mark;
	private String name;

	public String getMark() {
		return mark;
	}

	public String getName() {
		return name;
	}
}
