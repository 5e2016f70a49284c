// Stand-in for com.lzy.okgo (OkGo 2.x): entry point that builds GET/POST requests sent with okhttp3.
package com.lzy.okgo;

import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;

import okhttp3.OkHttpClient;

public class OkGo {
	/** 所有请求共用的 OkHttpClient */
	public static final OkHttpClient client = new OkHttpClient();

	public static GetRequest get(String url) {
		return new GetRequest(url);
	}

	public static PostRequest post(String url) {
		return new PostRequest(url);
	}
}
