/*
 * Holds the heads string of one entry in CollageJob's applys list, read-only.
 */
package com.mellerex.home.bean;

public class CollageJobMember {
	private String heads;

	public String getHeads() {
		return heads;
	}
}
