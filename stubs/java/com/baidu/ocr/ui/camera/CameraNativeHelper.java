// Stand-in for com.baidu.ocr.ui.camera.CameraNativeHelper (Baidu OCR UI): the native image-quality model. The
// stand-in has no native model, so init and release do nothing and no error is reported.
package com.baidu.ocr.ui.camera;

import android.content.Context;

public class CameraNativeHelper {
	public interface CameraNativeInitCallback {
		void onError(int errorCode, Throwable e);
	}

	public static void init(Context context, String license, CameraNativeInitCallback callback) {
	}

	public static void release() {
	}
}
