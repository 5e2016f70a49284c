// Stand-in for com.tencent.imsdk.TIMCallBack (Tencent IM SDK 3.x API): result callback without a value, called on the main thread.
package com.tencent.imsdk;

public interface TIMCallBack {
	void onError(int code, String desc);

	void onSuccess();
}
