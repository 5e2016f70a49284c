/*
 * Holds one option as a name and value pair, read-only.
 */
package com.mellerex.home.bean;

public class JobCustomItemData {
	private String name;
	private String value;

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}
}
