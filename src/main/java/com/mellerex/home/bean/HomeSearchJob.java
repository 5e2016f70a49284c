/*
 * Wraps the list of HomeJobList results; content is null when absent.
 */
package com.mellerex.home.bean;

import java.util.List;

public class HomeSearchJob {
	private List<HomeJobList> content;

	public List<HomeJobList> getContent() {
		return content;
	}
}
