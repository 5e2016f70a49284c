// Stand-in for the gallery screen of cn.finalteam.rxgalleryfinal: lists the image files of the device's Pictures and
// DCIM folders (plus the media store), lets the user tick up to "max" (or pick one in radio mode) and hands the
// choice to the pending subscriber. Built in code; declare it in the manifest.
package cn.finalteam.rxgalleryfinal.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import cn.finalteam.rxgalleryfinal.bean.ImageCropBean;
import cn.finalteam.rxgalleryfinal.bean.MediaBean;
import cn.finalteam.rxgalleryfinal.rxbus.RxBusResultDisposable;
import cn.finalteam.rxgalleryfinal.rxbus.event.ImageMultipleResultEvent;
import cn.finalteam.rxgalleryfinal.rxbus.event.ImageRadioResultEvent;

public class GalleryActivity extends Activity {
	/** 等待结果的订阅者 */
	private static RxBusResultDisposable<?> pending;
	private final List<File> images = new ArrayList<>();
	private final Set<String> seen = new HashSet<>();
	private int max;
	private boolean radio, crop;
	private ListView listView;
	private TextView title;

	public static void start(Context context, int max, boolean radio, boolean crop, RxBusResultDisposable<?> subscriber) {
		pending = subscriber;
		Intent intent = new Intent(context, GalleryActivity.class).putExtra("max", max).putExtra("radio", radio).putExtra("crop", crop);
		if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		max = Math.max(1, getIntent().getIntExtra("max", 1));
		radio = getIntent().getBooleanExtra("radio", false);
		crop = getIntent().getBooleanExtra("crop", false);
		findImages();
		List<String> names = new ArrayList<>();
		for (File f : images) names.add(f.getParentFile().getName() + "/" + f.getName());

		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		LinearLayout bar = new LinearLayout(this);
		title = new TextView(this);
		title.setPadding(24, 24, 24, 24);
		bar.addView(title, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		if (!radio) {
			Button ok = new Button(this);
			ok.setText("确定");
			ok.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					List<File> chosen = new ArrayList<>();
					for (int i = 0; i < images.size(); i++) if (listView.isItemChecked(i)) chosen.add(images.get(i));
					deliver(chosen);
				}
			});
			bar.addView(ok);
		}
		root.addView(bar);
		TextView empty = new TextView(this);
		empty.setText("没有找到图片");
		empty.setPadding(24, 24, 24, 24);
		root.addView(empty);
		listView = new ListView(this);
		listView.setEmptyView(empty);
		listView.setChoiceMode(radio ? ListView.CHOICE_MODE_SINGLE : ListView.CHOICE_MODE_MULTIPLE);
		// Rows show only folder and file names in this stub; the library's gallery shows the
		// images as thumbnails.
		listView.setAdapter(new ArrayAdapter<>(this, radio ? android.R.layout.simple_list_item_single_choice : android.R.layout.simple_list_item_multiple_choice, names));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (radio) {
					deliver(Collections.singletonList(images.get(position)));
					return;
				}
				if (listView.getCheckedItemCount() > max) {
					listView.setItemChecked(position, false);
					Toast.makeText(GalleryActivity.this, "最多选择" + max + "张图片", Toast.LENGTH_SHORT).show();
				}
				updateTitle();
			}
		});
		root.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		setContentView(root);
		updateTitle();
	}

	private void updateTitle() {
		title.setText(radio ? "选择图片" : "选择图片 (" + listView.getCheckedItemCount() + "/" + max + ")");
	}

	@SuppressWarnings({"unchecked", "rawtypes"})
	private void deliver(List<File> chosen) {
		RxBusResultDisposable subscriber = pending;
		pending = null;
		finish();
		if (subscriber == null || chosen.isEmpty()) return;
		if (radio) {
			String path = chosen.get(0).getPath();
			// With crop on, the crop path is the untouched original file, because this stub never
			// crops.
			subscriber.onNext(new ImageRadioResultEvent(new ImageCropBean(path, crop ? path : null)));
		} else {
			List<MediaBean> list = new ArrayList<>();
			for (File f : chosen) list.add(new MediaBean(f.getPath()));
			subscriber.onNext(new ImageMultipleResultEvent(list));
		}
	}

	private void findImages() {
		// This stub also walks the Pictures and DCIM folders, up to three levels deep and skipping
		// dot-named folders, so files the media store does not index still appear; the library
		// lists images from the media store.
		collect(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), 0);
		collect(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), 0);
		try (Cursor c = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
			while (c != null && c.moveToNext()) {
				String p = c.getString(0);
				if (p != null && new File(p).isFile() && seen.add(new File(p).getAbsolutePath())) images.add(new File(p));
			}
		} catch (RuntimeException ignored) {
			// 没有媒体库或没有权限：只用文件夹中的图片
		}
		Collections.sort(images, new Comparator<File>() {
			public int compare(File a, File b) {
				return Long.compare(b.lastModified(), a.lastModified());
			}
		});
	}

	private void collect(File dir, int depth) {
		File[] files = dir == null ? null : dir.listFiles();
		if (files == null) return;
		for (File f : files) {
			String name = f.getName().toLowerCase();
			if (f.isDirectory()) {
				if (depth < 3 && !name.startsWith(".")) collect(f, depth + 1);
			} else if (name.matches(".*\\.(jpe?g|png|gif|webp|bmp)") && seen.add(f.getAbsolutePath())) {
				images.add(f);
			}
		}
	}
}
