// Stand-in for com.lzy.okgo.request.BaseRequest (OkGo 2.x): common chainable options and the okhttp3 call.
package com.lzy.okgo.request;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

@SuppressWarnings("unchecked")
public abstract class BaseRequest<R extends BaseRequest<R>> {
	private static Handler mainHandler;
	protected final String url;
	protected Object tag;
	/**
	 * The cache mode is stored but never read, so every request goes to the network whatever mode
	 * is passed; OkGo itself can answer from its cache, depending on the mode.
	 */
	protected CacheMode cacheMode = CacheMode.DEFAULT;
	protected final Headers.Builder headers = new Headers.Builder();

	protected BaseRequest(String url) {
		this.url = url;
	}

	public R tag(Object tag) {
		this.tag = tag;
		return (R) this;
	}

	public R cacheMode(CacheMode cacheMode) {
		this.cacheMode = cacheMode;
		return (R) this;
	}

	public R headers(String key, String value) {
		if (key != null && value != null) headers.set(key, value);
		return (R) this;
	}

	/** 请求体，GET 返回 null */
	protected abstract RequestBody body();

	public void execute(final StringCallback callback) {
		Request.Builder b = new Request.Builder().url(url).headers(headers.build()).tag(tag);
		RequestBody body = body();
		if (body != null) b.post(body);
		OkGo.client.newCall(b.build()).enqueue(new Callback() {
			@Override
			public void onFailure(final Call call, final IOException e) {
				if (call.isCanceled()) return;
				post(new Runnable() {
					public void run() {
						callback.onError(call, null, e);
					}
				});
			}

			@Override
			public void onResponse(final Call call, final Response response) {
				// 在工作线程读取响应体，再切到主线程回调
				String s = null;
				Exception err = null;
				try {
					s = response.body() == null ? "" : response.body().string();
					if (!response.isSuccessful()) err = new IOException("HTTP " + response.code() + " " + response.message());
				} catch (IOException e) {
					err = e;
				}
				final String result = s;
				final Exception error = err;
				if (call.isCanceled()) return;
				post(new Runnable() {
					public void run() {
						if (error != null) callback.onError(call, response, error);
						else callback.onSuccess(result, call, response);
					}
				});
			}
		});
	}

	private static synchronized void post(Runnable r) {
		if (mainHandler == null) mainHandler = new Handler(Looper.getMainLooper());
		mainHandler.post(r);
	}
}
