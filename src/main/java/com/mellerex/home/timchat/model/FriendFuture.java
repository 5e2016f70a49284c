/*
 * Wraps an IM friend-request item. Its type is copied at construction so setType can change it
 * locally without touching the item.
 */
package com.mellerex.home.timchat.model;

import com.tencent.imsdk.ext.sns.TIMFriendFutureItem;
import com.tencent.imsdk.ext.sns.TIMFutureFriendType;

/**
 * 好友申请（未决或已同意）
 */
public class FriendFuture {

	private TIMFriendFutureItem item;
	private TIMFutureFriendType type;

	public FriendFuture(TIMFriendFutureItem item) {
		this.item = item;
		// Later type changes go only to this copy; getIdentify, getName and getMessage still read
		// the item.
		type = item.getType();
	}

	public String getIdentify() {
		return item.getIdentifier();
	}

	// 昵称，没有则用id
	public String getName() {
		String name = item.getProfile().getNickName();
		return name == null || name.equals("") ? item.getIdentifier() : name;
	}

	// 验证语
	public String getMessage() {
		return item.getAddWording();
	}

	public TIMFutureFriendType getType() {
		return type;
	}

	public void setType(TIMFutureFriendType type) {
		this.type = type;
	}
}
