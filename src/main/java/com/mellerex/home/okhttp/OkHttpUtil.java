/*
 * Builds requests that carry the current user's access-token header. The get and post methods
 * return OkGo builders; getRequest builds raw OkHttp POST requests. getToken supplies the token
 * for both.
 */
package com.mellerex.home.okhttp;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.mellerex.home.base.MyApplication;
import com.mellerex.home.bean.UserInfo;
import com.mellerex.home.util.CommonUtil;

import java.util.Map;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * 网络请求：已登录时都带上请求头 access-token
 */
public class OkHttpUtil {
	public static final String HEADER_TOKEN = "access-token";
	private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

	public static GetRequest get(String url) {
		return OkGo.get(url).headers(HEADER_TOKEN, getToken());
	}

	public static PostRequest post(String url) {
		return OkGo.post(url).headers(HEADER_TOKEN, getToken());
	}

	/**
	 * POST，参数以 JSON 提交
	 */
	public static Request getRequest(String url, Map<String, Object> params) {
		// The params map goes through CommonUtil.getJSONObject and is sent as a UTF-8 JSON body
		// through the overload below, so it gets the same token handling.
		return getRequest(url, RequestBody.create(JSON, CommonUtil.getJSONObject(params).toString()));
	}

	/**
	 * POST 表单
	 */
	public static Request getRequest(String url, RequestBody body) {
		Request.Builder builder = new Request.Builder().url(url).post(body);
		String token = getToken();
		// The header is added only when a user is logged in, so a logged-out request goes without
		// it.
		if (token != null) {
			builder.header(HEADER_TOKEN, token);
		}
		return builder.build();
	}

	/**
	 * 当前用户的 token，未登录返回null
	 */
	private static String getToken() {
		// The token is read on every call, so requests built after login or logout pick up the
		// change.
		UserInfo userInfo = MyApplication.getApplication().getUserInfo();
		return userInfo == null ? null : userInfo.getAccessToken();
	}
}
