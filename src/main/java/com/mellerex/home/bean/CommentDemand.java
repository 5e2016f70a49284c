/*
 * Holds one comment with its author, like count and replies. The replies use this same type, so a
 * thread nests as deep as the data goes.
 */
package com.mellerex.home.bean;

import java.util.List;

public class CommentDemand {
	private long id;
	private String content;
	private long createTime;
	private int likes;
	private String memberHead;
	private String memberName;
	/**
	 * Null when no replies were supplied, so code walking the tree must check it at each level.
	 */
	private List<CommentDemand> replys;

	public long getId() {
		return id;
	}

	public String getContent() {
		return content;
	}

	public long getCreateTime() {
		return createTime;
	}

	public int getLikes() {
		return likes;
	}

	/**
	 * The only writable field, so the count can change without rebuilding the comment.
	 */
	public void setLikes(int likes) {
		this.likes = likes;
	}

	public String getMemberHead() {
		return memberHead;
	}

	public String getMemberName() {
		return memberName;
	}

	public List<CommentDemand> getReplys() {
		return replys;
	}
}
