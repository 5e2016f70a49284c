// Stand-in for com.tencent.imsdk.ext.sns.TIMAddFriendRequest (Tencent IM SDK 3.x API): one add-friend request.
package com.tencent.imsdk.ext.sns;

import com.tencent.imsdk.IMStub;

import org.json.JSONObject;

public class TIMAddFriendRequest {
	private final String identifier;
	private String addWording = "", remark = "", group = "";

	public TIMAddFriendRequest(String identifier) {
		this.identifier = identifier;
	}

	public void setAddWording(String addWording) {
		this.addWording = addWording;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public void setFriendGroup(String group) {
		this.group = group;
	}

	/**
	 * Stub-only: this is one item of the "items" array that TIMFriendshipManagerExt.addFriend
	 * posts.
	 */
	JSONObject toJson() {
		return IMStub.json("identifier", identifier, "wording", addWording, "remark", remark, "group", group);
	}
}
