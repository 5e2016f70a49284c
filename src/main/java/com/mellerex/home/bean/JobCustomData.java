/*
 * Describes one configurable form field: display text, style strings, a paramType number, its
 * option list and url, property and custom text. All fields are read-only.
 */
package com.mellerex.home.bean;

import java.util.List;

public class JobCustomData {
	private String title;
	private String tip;
	private String style;
	private String choiceStyle;
	/**
	 * Primitive, so it reads 0 when absent.
	 */
	private int paramType;
	/**
	 * Null when the field has no options. Each option is a name and value pair.
	 */
	private List<JobCustomItemData> params;
	private String url;
	private String property;
	private String custom;

	public String getTitle() {
		return title;
	}

	public String getTip() {
		return tip;
	}

	public String getStyle() {
		return style;
	}

	public String getChoiceStyle() {
		return choiceStyle;
	}

	public int getParamType() {
		return paramType;
	}

	public List<JobCustomItemData> getParams() {
		return params;
	}

	public String getUrl() {
		return url;
	}

	public String getProperty() {
		return property;
	}

	public String getCustom() {
		return custom;
	}
}
