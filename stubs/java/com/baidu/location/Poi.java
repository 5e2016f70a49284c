// Stand-in for com.baidu.location.Poi (Baidu Location SDK): a named place near the located position.
package com.baidu.location;

public class Poi {
	private final String name;

	public Poi(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
