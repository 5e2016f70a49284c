/*
 * Adds a list of CommentDemand entries to BaseData. Each entry may hold nested replies.
 */
package com.mellerex.home.bean.IData;

import com.mellerex.home.bean.BaseData;
import com.mellerex.home.bean.CommentDemand;

import java.util.List;

public class IDemandCommentListData extends BaseData {
	private List<CommentDemand> data;

	public List<CommentDemand> getData() {
		return data;
	}
}
