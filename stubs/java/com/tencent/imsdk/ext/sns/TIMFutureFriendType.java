// Stand-in for com.tencent.imsdk.ext.sns.TIMFutureFriendType (Tencent IM SDK 3.x API): a friend request received and still
// pending, or one already decided (accepted).
package com.tencent.imsdk.ext.sns;

public enum TIMFutureFriendType {
	TIM_FUTURE_FRIEND_PENDENCY_IN_TYPE,
	TIM_FUTURE_FRIEND_DECIDE_TYPE
}
