/*
 * Reads the default display's height in pixels from the window manager service, through a
 * DisplayMetrics filled by getMetrics.
 */
package com.mellerex.home.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public class ScreenUtil {
	public static int getScreenHeightPx(Context mContext) {

	WindowManager wm = (WindowManager) mContext
	        .getSystemService(Context.WINDOW_SERVICE);
	DisplayMetrics outMetrics = new DisplayMetrics();
	wm.getDefaultDisplay().getMetrics(outMetrics);
	return outMetrics.heightPixels;
	}
}
