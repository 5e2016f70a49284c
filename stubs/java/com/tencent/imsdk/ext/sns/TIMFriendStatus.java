// Stand-in for com.tencent.imsdk.ext.sns.TIMFriendStatus (Tencent IM SDK 3.x API): per-user result of a friendship operation.
package com.tencent.imsdk.ext.sns;

public enum TIMFriendStatus {
	TIM_FRIEND_STATUS_SUCC,
	TIM_FRIEND_STATUS_UNKNOWN,
	TIM_ADD_FRIEND_STATUS_PENDING,
	TIM_ADD_FRIEND_STATUS_FRIEND_SIDE_FORBID_ADD,
	TIM_ADD_FRIEND_STATUS_IN_OTHER_SIDE_BLACK_LIST
}
