// Stand-in for com.baidu.ocr.sdk.OCR (Baidu OCR SDK). No cloud service is asked:
// - initAccessToken answers a token computed from the package name and the time (valid 30 days).
// - recognizeIDCard reads the card from a plain text file beside the image (image path + ".txt", UTF-8 lines
//   "name=..", "gender=..", "idNumber=..", "ethnic=..", "address=..", "issueAuthority=..", "signDate=..",
//   "expiryDate=.."). It reports an OCRError when the image or the text file is missing, or when the side's
//   required fields are missing (front: name and idNumber; back: issueAuthority and expiryDate).
// Answers arrive on the main thread.
package com.baidu.ocr.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.AccessToken;
import com.baidu.ocr.sdk.model.IDCardParams;
import com.baidu.ocr.sdk.model.IDCardResult;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

public class OCR {
	private static OCR instance;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private String license = "";
	private AccessToken token;

	public static synchronized OCR getInstance() {
		if (instance == null) {
			instance = new OCR();
		}
		return instance;
	}

	public String getLicense() {
		return license;
	}

	public void initAccessToken(final OnResultListener<AccessToken> listener, Context context) {
		String pkg = context.getPackageName();
		long expires = System.currentTimeMillis() / 1000 + 30L * 24 * 3600;
		license = Integer.toHexString(pkg.hashCode());
		token = new AccessToken("24." + Long.toHexString(((long) pkg.hashCode() << 32) ^ System.nanoTime()) + "." + expires + "-" + license);
		final AccessToken t = token;
		handler.post(new Runnable() {
			@Override
			public void run() {
				listener.onResult(t);
			}
		});
	}

	public void recognizeIDCard(final IDCardParams params, final OnResultListener<IDCardResult> listener) {
		final Object answer = read(params);
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (answer instanceof OCRError) {
					listener.onError((OCRError) answer);
				} else {
					listener.onResult((IDCardResult) answer);
				}
			}
		});
	}

	private Object read(IDCardParams params) {
		if (token == null) {
			return new OCRError(110, "Access token invalid or no longer valid");
		}
		File image = params.getImageFile();
		if (image == null || !image.isFile()) {
			return new OCRError(216200, "empty image");
		}
		File text = new File(image.getPath() + ".txt");
		Map<String, String> fields = new HashMap<>();
		try {
			for (String line : Files.readAllLines(text.toPath(), StandardCharsets.UTF_8)) {
				int i = line.indexOf('=');
				if (i > 0 && !line.substring(i + 1).trim().isEmpty()) {
					fields.put(line.substring(0, i).trim(), line.substring(i + 1).trim());
				}
			}
		} catch (Exception e) {
			return new OCRError(216100, "recognize failed: " + e);
		}
		boolean back = IDCardParams.ID_CARD_SIDE_BACK.equals(params.getIdCardSide());
		String[] need = back ? new String[]{"issueAuthority", "expiryDate"} : new String[]{"name", "idNumber"};
		for (String key : need) {
			if (!fields.containsKey(key)) {
				return new OCRError(216633, "recognize id card error: no " + key);
			}
		}
		return new IDCardResult(fields);
	}
}
