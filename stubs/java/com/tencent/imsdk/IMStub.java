// Stand-in internal (not part of Tencent IM's API): the transport of the Tencent IM SDK stand-in. Every call is a JSON POST
// to the IM part of the stand-in server (http://im.stub.example/im/<path>); the session token from login goes in the
// "im-token" header. Answers {"code":0,...} go to onSuccess, others to onError(code, msg); both on the Android main thread.
package com.tencent.imsdk;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public final class IMStub {
	public static final String BASE = "http://im.stub.example/im/";
	private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
	private static final OkHttpClient HTTP = new OkHttpClient();
	private static final Handler MAIN = new Handler(Looper.getMainLooper());
	static String token;

	public interface Parser<T> {
		T parse(JSONObject answer) throws JSONException;
	}

	private IMStub() {
	}

	/** {k1, v1, k2, v2, ...} as a JSONObject (lists must be passed as JSONArray). */
	public static JSONObject json(Object... kv) {
		JSONObject o = new JSONObject();
		try {
			for (int i = 0; i < kv.length; i += 2) o.put((String) kv[i], kv[i + 1]);
		} catch (JSONException e) {
			throw new IllegalArgumentException(e);
		}
		return o;
	}

	public static <T> void call(String path, JSONObject body, final Parser<T> parser, final TIMValueCallBack<T> cb) {
		Request.Builder rb = new Request.Builder().url(BASE + path).post(RequestBody.create(JSON, body.toString()));
		if (token != null) rb.header("im-token", token);
		HTTP.newCall(rb.build()).enqueue(new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				error(cb, 6010, "network error: " + e.getMessage());
			}

			@Override
			public void onResponse(Call call, Response response) {
				try {
					JSONObject o = new JSONObject(response.body().string());
					if (o.optInt("code", -1) != 0) {
						error(cb, o.optInt("code", -1), o.optString("msg"));
						return;
					}
					final T value = parser.parse(o);
					MAIN.post(() -> cb.onSuccess(value));
				} catch (IOException | JSONException e) {
					error(cb, 6001, "bad answer from " + path + ": " + e);
				} finally {
					response.close();
				}
			}
		});
	}

	public static void call(String path, JSONObject body, final TIMCallBack cb) {
		call(path, body, o -> null, new TIMValueCallBack<Object>() {
			@Override
			public void onError(int code, String desc) {
				cb.onError(code, desc);
			}

			@Override
			public void onSuccess(Object o) {
				cb.onSuccess();
			}
		});
	}

	private static void error(final TIMValueCallBack<?> cb, final int code, final String msg) {
		MAIN.post(() -> cb.onError(code, msg));
	}
}
