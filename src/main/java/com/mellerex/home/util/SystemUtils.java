/*
 * Tells whether the device reports a MIUI version name.
 */
package com.mellerex.home.util;

/**
 * 系统相关
 */
public class SystemUtils {

	/**
	 * 是否小米MIUI系统：读取系统属性 ro.miui.ui.version.name
	 */
	public static boolean isMIUI() {
		try {
			Class<?> c = Class.forName("android.os.SystemProperties");
			// SystemProperties is not public API, so it is reached by reflection; any failure
			// counts as not MIUI.
			String name = (String) c.getMethod("get", String.class).invoke(null, "ro.miui.ui.version.name");
			return name != null && name.length() > 0;
		} catch (Exception e) {
			return false;
		}
	}
}
