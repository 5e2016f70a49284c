// Stand-in for cn.finalteam.rxgalleryfinal.utils.MediaScanner: adds files to the media store through
// MediaScannerConnection and reports the scanned paths on the main thread.
package cn.finalteam.rxgalleryfinal.utils;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

public class MediaScanner {
	public interface ScanCallback {
		void onScanCompleted(String[] images);
	}

	public static void scanFile(Context context, final String[] paths, final ScanCallback callback) {
		final Handler main = new Handler(Looper.getMainLooper());
		final int[] left = {paths.length};
		MediaScannerConnection.scanFile(context.getApplicationContext(), paths, null, new MediaScannerConnection.OnScanCompletedListener() {
			@Override
			public void onScanCompleted(String path, Uri uri) {
				synchronized (left) {
					if (--left[0] != 0 || callback == null) return;
				}
				main.post(new Runnable() {
					public void run() {
						callback.onScanCompleted(paths);
					}
				});
			}
		});
	}
}
