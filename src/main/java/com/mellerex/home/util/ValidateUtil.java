/*
 * Regex and length checks for form input; null never passes.
 */
package com.mellerex.home.util;

/**
 * 输入校验
 */
public class ValidateUtil {

	/**
	 * 手机号码：1开头的11位数字
	 */
	public static boolean checkMobileNumber(String phone) {
		// matches needs the whole string to fit, e.g. "13812345678" passes and "23812345678"
		// fails.
		return phone != null && phone.matches("^1\\d{10}$");
	}

	/**
	 * 密码：6-16位字母或数字
	 */
	public static boolean checkPwd(String pwd) {
		return pwd != null && pwd.matches("^[A-Za-z0-9]{6,16}$");
	}

	/**
	 * 长度在 min 到 max 之间（含）
	 */
	public static boolean checkLength(String str, int min, int max) {
		return str != null && str.length() >= min && str.length() <= max;
	}
}
