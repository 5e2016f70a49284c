/*
 * Holds one news detail: title, content, source, logo, images, three counts, a collect flag and a
 * comment list. Only the collect flag has a setter.
 */
package com.mellerex.home.bean;

import java.util.List;

public class NewsInfo {
	private Long id;
	/**
	 * A boxed Long here, while News uses a primitive int for the same name, so comparing the two
	 * needs a conversion.
	 */
	private Long categoryId;
	private String title;
	private String content;
	private String resource;
	private String logo;
	private String images;
	private int commentNum;
	private int followNum;
	private int likes;
	/**
	 * Reads false when absent. The setter lets it change in place after the detail has loaded.
	 */
	private boolean collectBl;
	/**
	 * May be null. Its size is not tied to commentNum.
	 */
	private List<CommentDemand> commentList;

	public Long getId() {
		return id;
	}

	public Long getCategoryId() {
		return categoryId;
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

	public String getLogo() {
		return logo;
	}

	public String getImages() {
		return images;
	}

	public int getCommentNum() {
		return commentNum;
	}

	public int getFollowNum() {
		return followNum;
	}

	public int getLikes() {
		return likes;
	}

	public boolean isCollectBl() {
		return collectBl;
	}

	public void setCollectBl(boolean collectBl) {
		this.collectBl = collectBl;
	}

	public List<CommentDemand> getCommentList() {
		return commentList;
	}
}
