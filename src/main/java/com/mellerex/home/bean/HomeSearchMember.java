/*
 * Wraps the list of DemandNearbyList results; content is null when absent.
 */
package com.mellerex.home.bean;

import java.util.List;

public class HomeSearchMember {
	private List<DemandNearbyList> content;

	public List<DemandNearbyList> getContent() {
		return content;
	}
}
