package com.mellerex.home;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.mellerex.home.activity.AppLoadActivity;
import com.mellerex.home.activity.MainActivity;
import com.mellerex.home.base.AppConfig;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import javax.imageio.ImageIO;

/** Drives the app as a user would under Robolectric: starts activities the app starts, waits for the stand-in server, reads the screen. */
public class AppDriver {

	public static final String[] START_PERMISSIONS = {
			android.Manifest.permission.READ_PHONE_STATE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
			android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.CAMERA,
			android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION,
			android.Manifest.permission.READ_CONTACTS};

	/**
	 * AppConfig keeps its SharedPreferences, and AndPermission's FileProvider the storage roots it found, in static fields;
	 * a new app in the same JVM starts from fresh ones.
	 */
	public static void resetStatics() {
		try {
			java.lang.reflect.Field f = com.mellerex.home.base.AppConfig.class.getDeclaredField("mConfig");
			f.setAccessible(true);
			f.set(null, null);
			java.lang.reflect.Field roots = com.yanzhenjie.permission.FileProvider.class.getDeclaredField("sCache");
			roots.setAccessible(true);
			((java.util.Map<?, ?>) roots.get(null)).clear();
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	public static void grantPermissions() {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(START_PERMISSIONS);
	}

	public static <T extends Activity> T start(Class<T> cls) {
		return start(cls, new Intent(RuntimeEnvironment.getApplication(), cls));
	}

	public static <T extends Activity> T start(Class<T> cls, Intent intent) {
		ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
		settle(300);
		return c.get();
	}

	/** Runs the main looper, letting OkHttp callbacks from the stand-in server arrive, for about ms milliseconds of wall time. */
	public static void settle(long ms) {
		long end = System.currentTimeMillis() + ms;
		do {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				return;
			}
		} while (System.currentTimeMillis() < end);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Lets virtual time pass on the main looper (postDelayed). */
	public static void advance(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** Waits until the activity starts another one and starts that one as the system would. */
	public static Activity follow(Activity from) {
		Intent next = null;
		long end = System.currentTimeMillis() + 10000;
		while (next == null && System.currentTimeMillis() < end) {
			settle(50);
			next = shadowOf(from).getNextStartedActivity();
		}
		if (next == null) {
			throw new AssertionError("no activity started from " + from.getClass().getSimpleName());
		}
		try {
			@SuppressWarnings("unchecked")
			Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
			return start(cls, next);
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** Types into the EditText with that id. */
	public static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/** Clicks the view with that id and lets the answers from the stand-in server arrive. */
	public static void click(Activity a, int id) {
		a.findViewById(id).performClick();
		settle(500);
	}

	/** Logs in through LoginActivity as the app does it (the login call, then the IM login); returns when the user is set. */
	public static void login(String phone, String password) {
		com.mellerex.home.base.MyApplication.getApplication().setUserInfo(null);
		com.mellerex.home.activity.user.LoginActivity login = start(com.mellerex.home.activity.user.LoginActivity.class);
		type(login, R.id.et_phone, phone);
		type(login, R.id.et_pwd, password);
		login.findViewById(R.id.tv_login).performClick();
		until(() -> com.mellerex.home.base.MyApplication.getApplication().getUserInfo() != null);
		if (com.mellerex.home.base.MyApplication.getApplication().getUserInfo() == null) {
			throw new AssertionError("login failed: " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
		}
	}

	/** The texts of the visible views, in layout order. */
	public static List<String> texts(Activity a) {
		List<String> out = new ArrayList<>();
		collect(a.getWindow().getDecorView(), out);
		return out;
	}

	private static void collect(View v, List<String> out) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView) {
			CharSequence t = v instanceof EditText ? ((EditText) v).getHint() : null;
			CharSequence s = ((TextView) v).getText();
			if (s != null && s.length() > 0) {
				out.add(s.toString());
			} else if (t != null && t.length() > 0) {
				out.add("[" + t + "]");
			}
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				collect(g.getChildAt(i), out);
			}
		}
	}

	public static String screen(Activity a) {
		return a.getClass().getSimpleName() + ": " + String.join(" | ", texts(a));
	}

	/** The texts of the visible text views inside v (no hints). */
	public static List<String> texts(View v) {
		List<String> out = new ArrayList<>();
		if (v.getVisibility() != View.VISIBLE) {
			return out;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			out.add(((TextView) v).getText().toString());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				out.addAll(texts(((ViewGroup) v).getChildAt(i)));
			}
		}
		return out;
	}

	public static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** The first visible view under root that matches, or null. */
	public static View find(View root, Predicate<View> match) {
		if (root.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (match.test(root)) {
			return root;
		}
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
			View v = find(((ViewGroup) root).getChildAt(i), match);
			if (v != null) {
				return v;
			}
		}
		return null;
	}

	/** The first visible TextView under root whose text contains text, or null. */
	public static TextView find(View root, String text) {
		return (TextView) find(root, v -> v instanceof TextView && ((TextView) v).getText().toString().contains(text));
	}

	/** Waits until cond holds while the answers of the stand-in arrive, for at most 10 s. */
	public static void until(BooleanSupplier cond) {
		long end = System.currentTimeMillis() + 10000;
		while (!cond.getAsBoolean() && System.currentTimeMillis() < end) {
			settle(50);
		}
	}

	/** A later launch (guide pages already seen): the splash, then the MainActivity it opens. */
	public static MainActivity launch() {
		AppConfig.getAppConfig(RuntimeEnvironment.getApplication()).saveBoolean("firstLoad", true);
		Activity splash = start(AppLoadActivity.class);
		advance(2000);
		return (MainActivity) follow(splash);
	}

	/** Clicks tab i of the home screen's bottom bar. */
	public static void tab(Activity main, int i) {
		((ViewGroup) main.findViewById(R.id.ll_tab)).getChildAt(i).performClick();
		settle(300);
	}

	/** Clicks the view with that id and starts the screen the click opens. */
	public static Activity open(Activity from, int id) {
		from.findViewById(id).performClick();
		return follow(from);
	}

	/** Hands the result the finished child set back to the parent that started it for a result. */
	public static void back(Activity parent, Activity child) {
		settle(100);
		if (!child.isFinishing()) {
			throw new AssertionError(screen(child));
		}
		shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
		settle(300);
	}

	/** Clicks item i of an AdapterView as a user tap would. */
	public static void clickItem(AdapterView<?> list, int i) {
		shadowOf(list).populateItems();
		list.performItemClick(list.getAdapter().getView(i, null, list), i, list.getAdapter().getItemId(i));
		settle(300);
	}

	/** The view of one row of a RecyclerView, after laying the list out (null when off the list). */
	public static View row(RecyclerView list, int position) {
		settle(100);
		list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 1080, 4000);
		RecyclerView.ViewHolder h = list.findViewHolderForAdapterPosition(position);
		return h == null ? null : h.itemView;
	}

	/** Clicks the entry of the latest dialog (an action sheet) that shows text. */
	public static void choose(String text) {
		TextView t = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
		if (t == null) {
			throw new AssertionError("no entry " + text);
		}
		t.performClick();
		settle(300);
	}

	/** The message of the latest alert dialog, after clicking its 确定. */
	public static String confirm() {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		String msg = shadowOf(d).getMessage().toString();
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		settle(500);
		return msg;
	}

	/** Writes a real small PNG into the device's Pictures folder, as a photo the gallery offers; with card lines, the ID card text the OCR stand-in reads. */
	public static File picture(String name, String... card) {
		File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		dir.mkdirs();
		File f = picture(new File(dir, name));
		try {
			if (card.length > 0) {
				Files.write(Paths.get(f.getPath() + ".txt"), String.join("\n", card).getBytes(StandardCharsets.UTF_8));
			}
		} catch (IOException e) {
			throw new AssertionError(e);
		}
		return f;
	}

	/** Writes a real small PNG into f (as a camera would). */
	public static File picture(File f) {
		BufferedImage img = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < 64; x++) {
			for (int y = 0; y < 48; y++) {
				img.setRGB(x, y, x * 4 << 16 | y * 5 << 8 | 128);
			}
		}
		try {
			ImageIO.write(img, "png", f);
		} catch (IOException e) {
			throw new AssertionError(e);
		}
		return f;
	}

	public static String newPhone() {
		return "137" + String.format("%08d", new Random().nextInt(100000000));
	}

	/** The last SMS code the stand-in server wrote to its log for that phone (waits for it up to 2.5 s). */
	public static String smsCode(String phone) {
		try {
			for (int i = 0; i < 50; i++) {
				List<String> lines = Files.readAllLines(Paths.get("stubs/server/target/server.log"), StandardCharsets.UTF_8);
				for (int j = lines.size() - 1; j >= 0; j--) {
					if (lines.get(j).startsWith("SMS code for " + phone + ": ")) {
						return lines.get(j).substring(lines.get(j).length() - 6);
					}
				}
				Thread.sleep(50);
			}
		} catch (IOException | InterruptedException e) {
			throw new AssertionError(e);
		}
		throw new AssertionError("no SMS code for " + phone);
	}

	/** Registers phone straight at the stand-in (SMS code from its log, then register); more: further JSON fields (",\"gender\":1"). */
	public static String newMember(String phone, String nickName, String password, String more) {
		http("/front/member/securitycode/" + phone, null, null);
		ok(http("/front/member/register", "{\"phone\":\"" + phone + "\",\"code\":\"" + smsCode(phone) + "\",\"nickName\":\"" + nickName
				+ "\",\"password\":\"" + password + "\"" + more + "}", null));
		return phone;
	}

	/** Registers a fresh member at the stand-in, password 123456; returns the phone. */
	public static String newMember(String nickName) {
		return newMember(newPhone(), nickName, "123456", "");
	}

	/** The access token of a login at the stand-in (password 123456). */
	public static String token(String phone) {
		String r = ok(http("/front/member/login", "{\"username\":\"" + phone + "\",\"password\":\"123456\"}", null));
		return r.replaceAll(".*\"accessToken\":\"([^\"]+)\".*", "$1");
	}

	/** A plain call to the stand-in server (a path on the app's API host, or a whole URL): GET without a body, else a JSON POST;
	 * token: the access-token header, or null. Returns the body. */
	public static String http(String path, String json, String token) {
		try {
			HttpURLConnection c = (HttpURLConnection) new URL(path.startsWith("/") ? "http://api.app.example" + path : path).openConnection();
			if (token != null) {
				c.setRequestProperty("access-token", token);
			}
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
		} catch (IOException e) {
			throw new AssertionError(e);
		}
	}

	/** The body, when the stand-in's answer says success (code 0). */
	public static String ok(String body) {
		if (!body.contains("\"code\":0")) {
			throw new AssertionError(body);
		}
		return body;
	}
}
