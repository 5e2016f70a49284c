/*
 * Holds one post with its content, raw image text, author and like state. Only likes and like can
 * be changed after the post is filled.
 */
package com.mellerex.home.bean;

public class ImCircle {
	/**
	 * Boxed here, so it may be null, whereas ImCircleInfo keeps a primitive id.
	 */
	private Long id;
	private String content;
	private long createTime;
	private String images;
	private int likes;
	/**
	 * Nothing ties this flag to likes, so code that toggles it must adjust the count itself.
	 */
	private boolean like;
	private String memberCode;
	private String memberHead;
	private String memberName;

	public Long getId() {
		return id;
	}

	public String getContent() {
		return content;
	}

	public long getCreateTime() {
		return createTime;
	}

	public String getImages() {
		return images;
	}

	public int getLikes() {
		return likes;
	}

	public void setLikes(int likes) {
		this.likes = likes;
	}

	public boolean isLike() {
		return like;
	}

	public void setLike(boolean like) {
		this.like = like;
	}

	public String getMemberCode() {
		return memberCode;
	}

	public String getMemberHead() {
		return memberHead;
	}

	public String getMemberName() {
		return memberName;
	}
}
