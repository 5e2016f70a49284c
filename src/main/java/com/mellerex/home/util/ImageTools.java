/*
 * Shrinks photos: getSmallFile decodes a downsampled bitmap through getSmallBitmap and saves it as
 * a JPEG in the app cache, falling back to the original path when decoding or writing fails.
 * zoomBitmap scales a bitmap to an exact size.
 */
package com.mellerex.home.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import com.mellerex.home.base.MyApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片处理
 */
public class ImageTools {

	/**
	 * 压缩图片到缓存目录，返回压缩后的文件；无法解码时返回原文件
	 */
	public static File getSmallFile(String path) {
		Bitmap bitmap = getSmallBitmap(path, 720, 1280);
		if (bitmap == null) {
			return new File(path);
		}
		// A timestamped name keeps repeated calls from overwriting each other.
		File file = new File(MyApplication.getApplication().getCacheDir(), "small_" + System.currentTimeMillis() + ".jpg");
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out)) {
				throw new IOException("compress returned false");
			}
			out.close();
			out = null;
			return file;
		} catch (Exception e) {
			e.printStackTrace();
			if (out != null) {
				try {
					out.close();
				} catch (IOException ignored) {
				}
			}
			// Removes the partly written file so a broken JPEG is not left in the cache.
			file.delete();
			return new File(path);
		}
	}

	/**
	 * 按目标尺寸采样解码，失败返回null
	 */
	public static Bitmap getSmallBitmap(String path, int reqWidth, int reqHeight) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int inSampleSize = 1;
		// The sample size doubles only while both halved sides still reach the request. For a
		// 4000x3000 photo: 2000x1500 fits, so 2; 1000x750 fails on height, so it decodes at
		// 2000x1500. When the bounds can't be read, the loop doesn't run and the second decode
		// returns null.
		while (options.outWidth / (inSampleSize * 2) >= reqWidth && options.outHeight / (inSampleSize * 2) >= reqHeight) {
			inSampleSize *= 2;
		}
		options.inSampleSize = inSampleSize;
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, options);
	}

	/**
	 * 缩放到指定宽高
	 */
	public static Bitmap zoomBitmap(Bitmap bitmap, int width, int height) {
		Matrix matrix = new Matrix();
		matrix.postScale((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}
}
