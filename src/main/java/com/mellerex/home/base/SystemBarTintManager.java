/*
 * Adds nothing to the systembartint library's manager, and the constructor simply forwards the
 * activity.
 */
package com.mellerex.home.base;

import android.app.Activity;

/**
 * 状态栏着色，沿用 systembartint 库的实现
 */
public class SystemBarTintManager extends com.readystatesoftware.systembartint.SystemBarTintManager {

	public SystemBarTintManager(Activity activity) {
		super(activity);
	}
}
