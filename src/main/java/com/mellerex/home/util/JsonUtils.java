/*
 * Holds one shared Gson instance. Both fromJson overloads log a parse error and return null, and
 * getData builds on that so callers always get a BaseData.
 */
package com.mellerex.home.util;

import com.google.gson.Gson;
import com.mellerex.home.bean.BaseData;

import java.lang.reflect.Type;

/**
 * Gson 解析工具
 */
public class JsonUtils {
	private static final Gson gson = new Gson();

	/**
	 * 解析公共返回部分，不会返回null：内容为空或格式错误时返回 isOk()==false 的数据
	 */
	public static BaseData getData(String json) {
		BaseData data = fromJson(json, BaseData.class);
		if (data == null) {
			// Also reached when Gson returns null for null or empty input; the fallback carries
			// code -1.
			data = gson.fromJson("{\"code\":-1,\"msg\":\"数据解析失败\"}", BaseData.class);
		}
		return data;
	}

	/**
	 * 格式错误时返回null
	 */
	public static <T> T fromJson(String json, Class<T> cls) {
		try {
			return gson.fromJson(json, cls);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 用于泛型类型，如 new TypeToken<List<Img>>(){}.getType()；格式错误时返回null
	 */
	public static <T> T fromJson(String json, Type type) {
		try {
			return gson.fromJson(json, type);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public static String toJson(Object obj) {
		return gson.toJson(obj);
	}
}
