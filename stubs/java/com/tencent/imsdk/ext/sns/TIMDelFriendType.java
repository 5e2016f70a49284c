// Stand-in for com.tencent.imsdk.ext.sns.TIMDelFriendType (Tencent IM SDK 3.x API).
package com.tencent.imsdk.ext.sns;

public enum TIMDelFriendType {
	TIM_FRIEND_DEL_BOTH
}
