// Stand-in for com.lzy.okgo (OkGo 2.x): entry point that builds GET/POST requests sent with okhttp3.
package com.lzy.okgo;

import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;

import okhttp3.Call;
import okhttp3.OkHttpClient;

public class OkGo {
	/** 所有请求共用的 OkHttpClient */
	public static final OkHttpClient client = new OkHttpClient();

	private static final OkGo instance = new OkGo();

	public static OkGo getInstance() {
		return instance;
	}

	/** 取消带此 tag 的排队中和进行中的请求，它们不再回调 */
	public void cancelTag(Object tag) {
		for (Call call : client.dispatcher().queuedCalls()) if (tag.equals(call.request().tag())) call.cancel();
		for (Call call : client.dispatcher().runningCalls()) if (tag.equals(call.request().tag())) call.cancel();
	}

	public static GetRequest get(String url) {
		return new GetRequest(url);
	}

	public static PostRequest post(String url) {
		return new PostRequest(url);
	}
}
