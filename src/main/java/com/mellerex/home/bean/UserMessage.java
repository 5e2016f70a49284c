/*
 * Holds one message with a title, content, time text, an int type and a related id.
 */
package com.mellerex.home.bean;

public class UserMessage {
	private String title;
	private String content;
	/**
	 * Kept as text, unlike the long timestamps in other beans.
	 */
	private String createTime;
	private int type;
	/**
	 * Boxed, so it is null when the message has no related id.
	 */
	private Long formId;

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public String getCreateTime() {
		return createTime;
	}

	public int getType() {
		return type;
	}

	public Long getFormId() {
		return formId;
	}
}
