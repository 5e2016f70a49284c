// Stand-in for com.baidu.ocr.ui.camera.CameraActivity (Baidu OCR UI): no camera. It provides the file named by
// the "outputFilePath" extra: the most recent picture in the public Pictures directory is copied there (with its
// ".txt" card text file, see OCR) when the file is missing or older than that picture; otherwise the file is kept.
// It then finishes with RESULT_OK and the "contentType" extra echoed, or RESULT_CANCELED when there is no file.
// Manifest: <activity android:name="com.baidu.ocr.ui.camera.CameraActivity" />
package com.baidu.ocr.ui.camera;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class CameraActivity extends Activity {
	public static final String KEY_OUTPUT_FILE_PATH = "outputFilePath";
	public static final String KEY_CONTENT_TYPE = "contentType";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String path = getIntent().getStringExtra(KEY_OUTPUT_FILE_PATH);
		File out = path == null ? null : new File(path);
		try {
			File latest = latestPicture(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES));
			if (out != null && latest != null && (!out.isFile() || latest.lastModified() > out.lastModified())) {
				if (out.getParentFile() != null) {
					out.getParentFile().mkdirs();
				}
				Files.copy(latest.toPath(), out.toPath(), StandardCopyOption.REPLACE_EXISTING);
				File text = new File(latest.getPath() + ".txt"), outText = new File(path + ".txt");
				if (text.isFile()) {
					Files.copy(text.toPath(), outText.toPath(), StandardCopyOption.REPLACE_EXISTING);
				} else {
					outText.delete();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (out != null && out.isFile()) {
			Intent data = new Intent();
			data.putExtra(KEY_CONTENT_TYPE, getIntent().getStringExtra(KEY_CONTENT_TYPE));
			setResult(RESULT_OK, data);
		} else {
			setResult(RESULT_CANCELED);
		}
		finish();
	}

	private static File latestPicture(File dir) {
		File latest = null;
		File[] files = dir == null ? null : dir.listFiles();
		if (files != null) {
			for (File f : files) {
				if (f.isFile() && !f.getName().endsWith(".txt") && (latest == null || f.lastModified() > latest.lastModified())) {
					latest = f;
				}
			}
		}
		return latest;
	}
}
