/*
 * Wraps the list of Device results; content is null when absent.
 */
package com.mellerex.home.bean;

import java.util.List;

public class HomeSearchDevice {
	private List<Device> content;

	public List<Device> getContent() {
		return content;
	}
}
