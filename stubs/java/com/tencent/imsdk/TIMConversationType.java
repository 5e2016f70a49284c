// Stand-in for com.tencent.imsdk.TIMConversationType (Tencent IM SDK 3.x API): only one-to-one (C2C) chats are used.
package com.tencent.imsdk;

public enum TIMConversationType {
	C2C
}
