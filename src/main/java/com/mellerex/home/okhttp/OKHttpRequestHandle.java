/*
 * Adapts an OkHttp Call to MVCHelper's RequestHandle so the helper can cancel it.
 */
package com.mellerex.home.okhttp;

import com.shizhefei.mvc.RequestHandle;

import okhttp3.Call;

/**
 * 把 okhttp 的 Call 交给 MVCHelper 取消
 */
public class OKHttpRequestHandle implements RequestHandle {
	private final Call call;

	public OKHttpRequestHandle(Call call) {
		this.call = call;
	}

	@Override
	public void cancle() {
		call.cancel();
	}

	@Override
	public boolean isRunning() {
		// isCanceled stays false after a normal completion, so this reports true until cancle is
		// called.
		return !call.isCanceled();
	}
}
