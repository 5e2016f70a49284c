/*
 * Holds one news list item: ids, type, title, content, source, style, raw image and URL text, and
 * a browse count.
 */
package com.mellerex.home.bean;

public class News {
	/**
	 * Boxed, so it may be null, while categoryId is a primitive int that reads 0.
	 */
	private Long id;
	private int categoryId;
	private int type;
	private String title;
	private String content;
	private String resource;
	private String style;
	/**
	 * images and urls stay raw strings that this class never splits or parses.
	 */
	private String images;
	private int browseNum;
	private String urls;

	public Long getId() {
		return id;
	}

	public int getCategoryId() {
		return categoryId;
	}

	public int getType() {
		return type;
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public String getResource() {
		return resource;
	}

	public String getStyle() {
		return style;
	}

	public String getImages() {
		return images;
	}

	public int getBrowseNum() {
		return browseNum;
	}

	public String getUrls() {
		return urls;
	}
}
