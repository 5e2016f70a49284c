package com.mellerex.home;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Drives the app as a user would under Robolectric: starts activities the app starts, waits for the stand-in server, reads the screen. */
public class AppDriver {

	public static final String[] START_PERMISSIONS = {
			android.Manifest.permission.READ_PHONE_STATE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
			android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.CAMERA,
			android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION,
			android.Manifest.permission.READ_CONTACTS};

	/** AppConfig keeps its SharedPreferences in a static field; a new app in the same JVM starts from a fresh one. */
	public static void resetStatics() {
		try {
			java.lang.reflect.Field f = com.mellerex.home.base.AppConfig.class.getDeclaredField("mConfig");
			f.setAccessible(true);
			f.set(null, null);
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
		long end = System.currentTimeMillis() + 10000;
		while (com.mellerex.home.base.MyApplication.getApplication().getUserInfo() == null && System.currentTimeMillis() < end) {
			settle(50);
		}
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
}
