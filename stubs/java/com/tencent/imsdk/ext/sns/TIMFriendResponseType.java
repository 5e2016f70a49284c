// Stand-in for com.tencent.imsdk.ext.sns.TIMFriendResponseType (Tencent IM SDK 3.x API): the answer to a friend request.
package com.tencent.imsdk.ext.sns;

public enum TIMFriendResponseType {
	AgreeAndAdd,
	Reject
}
