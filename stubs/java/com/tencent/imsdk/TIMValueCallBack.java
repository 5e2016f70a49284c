// Stand-in for com.tencent.imsdk.TIMValueCallBack (Tencent IM SDK 3.x API): result callback with a value, called on the main thread.
package com.tencent.imsdk;

public interface TIMValueCallBack<T> {
	void onError(int code, String desc);

	void onSuccess(T t);
}
