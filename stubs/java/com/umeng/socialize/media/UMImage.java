// Stand-in for com.umeng.socialize.media.UMImage (Umeng share SDK): a share thumbnail (resource id or URL).
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
	public enum CompressStyle {
		SCALE, QUALITY
	}

	public CompressStyle compressStyle = CompressStyle.SCALE;
	final int resId;
	final String url;

	public UMImage(Context context, int resId) {
		this.resId = resId;
		this.url = null;
	}

	public UMImage(Context context, String url) {
		this.resId = 0;
		this.url = url;
	}
}
