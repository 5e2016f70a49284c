// Stand-in for top.zibin.luban.Luban (Luban 1.1.8): on a background thread, images at or under ignoreBy KB (or
// rejected by the filter) are kept as they are; larger ones are decoded with an inSampleSize that brings the
// longer side to about 1280 px and re-encoded as JPEG into the app's cache dir. Callbacks run on the main thread.
package top.zibin.luban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class Luban {
	private final Context context;
	private final List<File> files = new ArrayList<>();
	private int ignoreKb = 100;
	private CompressionPredicate filter;
	private OnCompressListener listener;

	private Luban(Context context) {
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
	}

	public static Luban with(Context context) {
		return new Luban(context);
	}

	public Luban load(File file) {
		files.add(file);
		return this;
	}

	public Luban ignoreBy(int size) {
		ignoreKb = size;
		return this;
	}

	public Luban filter(CompressionPredicate filter) {
		this.filter = filter;
		return this;
	}

	public Luban setCompressListener(OnCompressListener listener) {
		this.listener = listener;
		return this;
	}

	public void launch() {
		final Handler main = new Handler(Looper.getMainLooper());
		for (final File file : files) {
			if (listener != null) main.post(new Runnable() {
				public void run() {
					listener.onStart();
				}
			});
			// Each file gets its own thread, so files compress in parallel and results can arrive
			// in any order, whereas the library runs them one after another on AsyncTask's serial
			// executor.
			new Thread(new Runnable() {
				public void run() {
					File result = null;
					Throwable error = null;
					try {
						result = compress(file);
					} catch (Throwable e) {
						error = e;
					}
					final File r = result;
					final Throwable t = error;
					if (listener != null) main.post(new Runnable() {
						public void run() {
							if (t != null) listener.onError(t);
							else listener.onSuccess(r);
						}
					});
				}
			}, "Luban").start();
		}
	}

	private File compress(File file) throws IOException {
		if (file == null || !file.isFile()) throw new IOException("image file not found: " + file);
		if (file.length() <= ignoreKb * 1024L || (filter != null && !filter.apply(file.getAbsolutePath()))) return file;
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(file.getAbsolutePath(), opts);
		int longer = Math.max(opts.outWidth, opts.outHeight);
		opts.inSampleSize = 1;
		while (longer / (opts.inSampleSize * 2) >= 1280) opts.inSampleSize *= 2;
		opts.inJustDecodeBounds = false;
		Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), opts);
		if (bitmap == null) throw new IOException("cannot decode image: " + file);
		File dir = new File(context.getCacheDir(), "luban_disk_cache");
		dir.mkdirs();
		File out = new File(dir, System.currentTimeMillis() + "_" + (int) (Math.random() * 1000) + ".jpg");
		try (OutputStream os = new FileOutputStream(out)) {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 60, os);
		} finally {
			bitmap.recycle();
		}
		return out;
	}
}
