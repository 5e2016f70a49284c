/*
 * Holds one image URL, the element type that BeautyChart.initImg parses into.
 */
package com.mellerex.home.bean;

public class Img {
	private String url;

	public String getUrl() {
		return url;
	}
}
