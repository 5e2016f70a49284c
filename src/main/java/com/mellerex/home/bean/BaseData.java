/*
 * Holds the code and msg of a response. isOk(Context) also reacts to code 401 by dropping the
 * saved user and opening the login screen, unless the context is already the login screen.
 */
package com.mellerex.home.bean;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.mellerex.home.activity.user.LoginActivity;
import com.mellerex.home.base.API;
import com.mellerex.home.base.MyApplication;
import com.mellerex.home.util.CommonUtil;

/**
 * 接口返回的公共部分 {"code":0,"msg":"","data":...}，code为0表示成功
 */
public class BaseData {
	/** 未登录或登录失效 */
	public static final int CODE_NO_LOGIN = 401;

	private int code;
	private String msg;

	public int getCode() {
		return code;
	}

	public String getMsg() {
		return msg;
	}

	public boolean isOk() {
		return code == 0;
	}

	/**
	 * 同isOk()，登录失效时清除本地用户并跳转登录页
	 */
	public boolean isOk(Context ctx) {
		if (code == CODE_NO_LOGIN && ctx != null && !(ctx instanceof LoginActivity)) {
			MyApplication.getApplication().setUserInfo(null);
			CommonUtil.deleteFileData(ctx, API.FILE_USER_INFO);
			Intent intent = new Intent(ctx, LoginActivity.class);
			// Starting an activity from a non-activity context requires the new-task flag.
			if (!(ctx instanceof Activity)) {
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
			ctx.startActivity(intent);
		}
		// Still returns false for 401, so callers stop just as they do for any other error.
		return code == 0;
	}
}
