/*
 * Always points at pic.jpg in the app's internal files directory, so each save overwrites the
 * previous one.
 */
package com.mellerex.home.activity.test;

import android.content.Context;

import java.io.File;

/**
 * 身份证拍照的保存文件（每次返回同一路径）
 */
public class FileUtil {
	public static File getSaveFile(Context context) {
		return new File(context.getFilesDir(), "pic.jpg");
	}
}
