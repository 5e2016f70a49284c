// Stand-in for com.lzy.okgo.callback.StringCallback (OkGo 2.x): response body as a String, delivered on the main thread.
package com.lzy.okgo.callback;

import android.util.Log;

import okhttp3.Call;
import okhttp3.Response;

public abstract class StringCallback {
	public abstract void onSuccess(String s, Call call, Response response);

	/** 网络错误或非 2xx 响应；response 在网络错误时为 null */
	public void onError(Call call, Response response, Exception e) {
		Log.w("OkGo", "request failed: " + (call == null ? "" : call.request().url()), e);
	}
}
