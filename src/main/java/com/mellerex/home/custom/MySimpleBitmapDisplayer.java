/*
 * Used as the image loader's BitmapDisplayer, it sets the bitmap straight onto the target and
 * ignores loadedFrom, so cached and downloaded images appear the same way.
 */
package com.mellerex.home.custom;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;

/**
 * 直接显示图片，无动画
 */
public class MySimpleBitmapDisplayer implements BitmapDisplayer {
	@Override
	public void display(Bitmap bitmap, ImageAware imageAware, LoadedFrom loadedFrom) {
		imageAware.setImageBitmap(bitmap);
	}
}
