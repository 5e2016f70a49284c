// Stand-in for cn.finalteam.rxgalleryfinal.RxGalleryFinalApi: camera capture into a new file of the pictures dir
// (written through ui.ImageFileProvider; the result reaches onActivityResult with request code 19001), media scan
// and the single-image pick through the stand-in gallery.
package cn.finalteam.rxgalleryfinal;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.Toast;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import cn.finalteam.rxgalleryfinal.rxbus.RxBusResultDisposable;
import cn.finalteam.rxgalleryfinal.rxbus.event.ImageRadioResultEvent;
import cn.finalteam.rxgalleryfinal.ui.GalleryActivity;
import cn.finalteam.rxgalleryfinal.ui.ImageFileProvider;
import cn.finalteam.rxgalleryfinal.utils.MediaScanner;

public class RxGalleryFinalApi {
	public static final int TAKE_IMAGE_REQUEST_CODE = 19001;
	/** 最近一次拍照的输出文件 */
	public static File fileImagePath;

	private static File picturesDir() {
		return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
	}

	public static void openZKCamera(Activity activity) {
		File dir = picturesDir();
		dir.mkdirs();
		fileImagePath = new File(dir, "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date()) + ".jpg");
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// 相机通过 ImageFileProvider 写入该文件
		intent.putExtra(MediaStore.EXTRA_OUTPUT, ImageFileProvider.uriFor(activity, fileImagePath));
		intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
		try {
			activity.startActivityForResult(intent, TAKE_IMAGE_REQUEST_CODE);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(activity, "没有可用的相机", Toast.LENGTH_SHORT).show();
		}
	}

	/** 把刚拍的照片加入媒体库，完成后回调 */
	public static void openZKCameraForResult(Activity activity, MediaScanner.ScanCallback callback) {
		if (fileImagePath != null) MediaScanner.scanFile(activity, new String[]{fileImagePath.getPath()}, callback);
	}

	public static void openRadioSelectImage(Activity activity, RxBusResultDisposable<ImageRadioResultEvent> subscriber, boolean crop) {
		// In this stub the crop flag opens no crop screen: the picked file's own path comes back
		// as the crop path, while the library crops the picked image before reporting it.
		GalleryActivity.start(activity, 1, true, crop, subscriber);
	}
}
