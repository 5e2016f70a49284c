package com.mellerex.home.worksite;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.mellerex.home.AppDriver;
import com.mellerex.home.R;
import com.mellerex.home.activity.MainActivity;
import com.mellerex.home.activity.worksite.WorksiteJoinListFragment;
import com.mellerex.home.activity.worksite.WorksiteMyListFragment;

import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.Random;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

/** Helpers of the worksite tests: fresh members and worksites at the stand-in, results between screens, rows, dialogs. */
class Worksites {

	/** Registers a new member at the stand-in (SMS code from the server log) and returns the phone. */
	static String newMember(String nickName) throws Exception {
		String phone = "137" + String.format("%08d", new Random().nextInt(100000000));
		http("/front/member/securitycode/" + phone, null, null);
		String code = null;
		for (int i = 0; i < 50 && code == null; i++) {
			Thread.sleep(50);
			List<String> lines = Files.readAllLines(Paths.get("stubs/server/target/server.log"), StandardCharsets.UTF_8);
			for (String l : lines) if (l.startsWith("SMS code for " + phone + ": ")) code = l.substring(l.length() - 6);
		}
		ok(http("/front/member/register", "{\"phone\":\"" + phone + "\",\"code\":\"" + code + "\",\"nickName\":\"" + nickName
				+ "\",\"password\":\"123456\"}", null));
		return phone;
	}

	/** The access token of a login at the stand-in. */
	static String token(String phone) throws Exception {
		String r = ok(http("/front/member/login", "{\"username\":\"" + phone + "\",\"password\":\"123456\"}", null));
		return r.replaceAll(".*\"accessToken\":\"([^\"]+)\".*", "$1");
	}

	/** A plain call to the stand-in server as the app's API host: GET without a body, else a JSON POST. */
	static String http(String path, String json, String token) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL("http://api.app.example" + path).openConnection();
		if (token != null) c.setRequestProperty("access-token", token);
		if (json != null) {
			c.setDoOutput(true);
			c.setRequestProperty("Content-Type", "application/json");
			try (OutputStream o = c.getOutputStream()) {
				o.write(json.getBytes(StandardCharsets.UTF_8));
			}
		}
		try (InputStream in = c.getInputStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	static String ok(String body) {
		if (!body.contains("\"code\":0")) throw new AssertionError(body);
		return body;
	}

	/** Logs in through the app, then opens the 我的 tab's 工地打卡 entry: the worksite card. */
	static Activity cardHome(String phone) {
		return cardHome(phone, 4);
	}

	/** Logs in through the app, then opens the worksite card from tab 4 (我的, ll_dk) or tab 0 (首页, the first 打卡 entry). */
	static Activity cardHome(String phone, int tab) {
		AppDriver.resetStatics();
		AppDriver.grantPermissions();
		AppDriver.login(phone, "123456");
		MainActivity main = AppDriver.start(MainActivity.class);
		if (tab == 0) return open(main, ((ViewGroup) main.findViewById(R.id.ll_center)).getChildAt(0));
		((ViewGroup) main.findViewById(R.id.ll_tab)).getChildAt(4).performClick();
		AppDriver.settle(300);
		return open(main, main.findViewById(R.id.ll_dk));
	}

	/** Clicks v, starts the screen that click opens and waits until it has loaded. */
	static Activity open(Activity from, View v) {
		v.performClick();
		Activity a = AppDriver.follow(from);
		until(() -> !busy(a));
		return a;
	}

	/** Whether the screen shows a loading view or busy box. */
	static boolean busy(Activity a) {
		View root = a.getWindow().getDecorView();
		return find(root, "加载中…") != null || find(root, "加载中...") != null || find(root, "获取中...") != null;
	}

	/** Hands the result the finished child set back to the parent that started it, and waits while the parent loads. */
	static void back(Activity parent, Activity child) {
		AppDriver.settle(100);
		if (!child.isFinishing()) throw new AssertionError(AppDriver.screen(child));
		shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
		AppDriver.settle(300);
		until(() -> !busy(parent));
	}

	/** Taps item i of the list of a pick screen and hands its answer back. */
	static void pick(Activity parent, Activity select, int i) {
		AdapterView<?> list = select.findViewById(R.id.lv_listView);
		shadowOf(list).populateItems();
		list.performItemClick(list.getAdapter().getView(i, null, list), i, list.getAdapter().getItemId(i));
		back(parent, select);
	}

	/** Sets hour and minute on the open time picker and confirms. */
	static void time(int hour, int minute) {
		ViewGroup root = (ViewGroup) ShadowDialog.getLatestDialog().getWindow().getDecorView();
		List<View> pickers = new java.util.ArrayList<>();
		collect(root, pickers);
		((NumberPicker) pickers.get(0)).setValue(hour);
		((NumberPicker) pickers.get(1)).setValue(minute);
		find(root, "确定").performClick();
		AppDriver.settle(100);
	}

	private static void collect(View v, List<View> out) {
		if (v instanceof NumberPicker) out.add(v);
		else if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
	}

	/** The list of tab i of the 我的工地 screen, once its page has loaded. */
	static RecyclerView tab(Activity list, int i) {
		((ViewPager) list.findViewById(R.id.moreviews_viewPager)).setCurrentItem(i, false);
		AppDriver.settle(300);
		Class<?> cls = i == 0 ? WorksiteJoinListFragment.class : WorksiteMyListFragment.class;
		for (Fragment f : ((FragmentActivity) list).getSupportFragmentManager().getFragments()) {
			if (cls.isInstance(f) && f.getView() != null) {
				RecyclerView r = f.getView().findViewById(R.id.recyclerview_recyclerView);
				until(() -> r.getAdapter() != null && r.getAdapter().getItemCount() > 0);
				return r;
			}
		}
		throw new AssertionError("no page " + i);
	}

	/** Writes a small PNG into the device's Pictures folder, as a photo the gallery offers. */
	static File picture(String name) throws Exception {
		File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		dir.mkdirs();
		BufferedImage img = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < 64; x++) for (int y = 0; y < 48; y++) img.setRGB(x, y, x * 4 << 16 | y * 5 << 8 | 128);
		File f = new File(dir, name);
		ImageIO.write(img, "png", f);
		return f;
	}

	/** Clicks the entry of the latest dialog (an action sheet) that shows text. */
	static void choose(String text) {
		find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text).performClick();
		AppDriver.settle(300);
	}

	/** The first visible view under root of that class, or null. */
	static View find(View root, Class<?> cls) {
		if (root.getVisibility() != View.VISIBLE) return null;
		if (cls.isInstance(root)) return root;
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				View t = find(((ViewGroup) root).getChildAt(i), cls);
				if (t != null) return t;
			}
		}
		return null;
	}

	/** The first visible TextView under root whose text is text, or null. */
	static TextView find(View root, String text) {
		if (root.getVisibility() != View.VISIBLE) return null;
		if (root instanceof TextView && ((TextView) root).getText().toString().equals(text)) return (TextView) root;
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				TextView t = find(((ViewGroup) root).getChildAt(i), text);
				if (t != null) return t;
			}
		}
		return null;
	}

	/** Creates a worksite at the stand-in for the member of token (at the default location, 08:00-18:00, range 500 m) and returns its id. */
	static long worksite(String token, String name) throws Exception {
		ok(http("/front/worksite/saveorup", "{\"name\":\"" + name + "\",\"address\":\"天府广场\",\"area\":\"1-5000平米\",\"num\":100,"
				+ "\"openWorkTime\":\"08:00\",\"closeWorkTime\":\"18:00\",\"delay\":0,\"closeDelay\":0,\"colockScope\":500,"
				+ "\"lat\":30.657,\"lng\":104.066}", token));
		String list = http("/front/worksite/list?size=1000", null, token);
		java.util.regex.Matcher m = java.util.regex.Pattern.compile("\\{[^{}]*\"name\":\"" + name + "\"[^{}]*\\}").matcher(list);
		m.find();
		return Long.parseLong(m.group().replaceAll(".*\"id\":(\\d+).*", "$1"));
	}

	/** The row of a RecyclerView that shows text, after laying it out. */
	static View row(RecyclerView list, String text) {
		for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
			View r = row(list, i);
			if (r != null && find(r, text) != null) return r;
		}
		throw new AssertionError("no row " + text);
	}

	/** The row view at position of a RecyclerView, after laying it out. */
	static View row(RecyclerView list, int position) {
		AppDriver.settle(100);
		list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 1080, 4000);
		RecyclerView.ViewHolder h = list.findViewHolderForAdapterPosition(position);
		return h == null ? null : h.itemView;
	}

	/** The message of the latest alert dialog, after clicking its 确定. */
	static String confirm() {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		String msg = shadowOf(d).getMessage().toString();
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppDriver.settle(500);
		return msg;
	}

	/** Waits until cond holds while the answers of the stand-in arrive, for at most 10 s. */
	static void until(BooleanSupplier cond) {
		long end = System.currentTimeMillis() + 10000;
		while (!cond.getAsBoolean() && System.currentTimeMillis() < end) AppDriver.settle(50);
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}
}
