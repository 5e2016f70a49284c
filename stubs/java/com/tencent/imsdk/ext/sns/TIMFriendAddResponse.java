// Stand-in for com.tencent.imsdk.ext.sns.TIMFriendAddResponse (Tencent IM SDK 3.x API): the answer to one friend request.
package com.tencent.imsdk.ext.sns;

public class TIMFriendAddResponse {
	final String identifier;
	TIMFriendResponseType type = TIMFriendResponseType.AgreeAndAdd;

	public TIMFriendAddResponse(String identifier) {
		this.identifier = identifier;
	}

	public void setType(TIMFriendResponseType type) {
		this.type = type;
	}
}
