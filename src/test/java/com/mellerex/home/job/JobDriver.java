package com.mellerex.home.job;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.mellerex.home.AppDriver;
import com.mellerex.home.R;
import com.mellerex.home.activity.AppLoadActivity;
import com.mellerex.home.activity.MainActivity;
import com.mellerex.home.activity.home.InfoWebActivity;
import com.mellerex.home.base.AppConfig;
import com.tencent.smtt.sdk.WebView;
import com.zaaach.citypicker.model.City;

import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Steps shared by the job and device tests. */
public class JobDriver {

	/** A later launch (guide pages already seen): the splash, then MainActivity on its home tab. */
	public static MainActivity home() {
		AppDriver.resetStatics();
		AppDriver.grantPermissions();
		AppConfig.getAppConfig(RuntimeEnvironment.getApplication()).saveBoolean("firstLoad", true);
		Activity splash = AppDriver.start(AppLoadActivity.class);
		AppDriver.advance(2000);
		MainActivity main = (MainActivity) AppDriver.follow(splash);
		AppDriver.settle(500);
		return main;
	}

	/** Registers a fresh member at the stand-in (SMS code from its log) and logs in through the app; returns the phone. */
	public static String newMember() throws Exception {
		String phone = "137" + String.format("%08d", new Random().nextInt(100000000));
		http("GET", "http://api.app.example/front/member/securitycode/" + phone, null, null);
		String code = null;
		for (int i = 0; i < 50 && code == null; i++) {
			Matcher m = Pattern.compile("SMS code for " + phone + ": (\\d+)")
					.matcher(new String(Files.readAllBytes(Paths.get("stubs/server/target/server.log")), StandardCharsets.UTF_8));
			code = m.find() ? m.group(1) : null;
			Thread.sleep(50);
		}
		http("POST", "http://api.app.example/front/member/register", null,
				"{\"phone\":\"" + phone + "\",\"code\":\"" + code + "\",\"nickName\":\"新人" + phone.substring(7) + "\",\"password\":\"123456\"}");
		AppDriver.login(phone, "123456");
		return phone;
	}

	/** A plain request to the stand-in (token: the access-token header, or null); returns the body. */
	public static String http(String method, String url, String token, String json) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		c.setRequestMethod(method);
		if (token != null) {
			c.setRequestProperty("access-token", token);
		}
		if (json != null) {
			c.setDoOutput(true);
			c.setRequestProperty("Content-Type", "application/json");
			c.getOutputStream().write(json.getBytes(StandardCharsets.UTF_8));
		}
		try (InputStream in = c.getInputStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	/** The URL an InfoWebActivity loaded. */
	public static String url(Activity web) {
		return ((WebView) web.findViewById(R.id.webView)).getUrl();
	}

	/** The page the stand-in serves for that URL, as the WebView would get it. */
	public static String page(Activity web) throws Exception {
		return http("GET", url(web), null, null);
	}

	/** The "ic" object the app adds to the page, to call as the page's script would. */
	public static InfoWebActivity.JavascriptInterface bridge(Activity web) {
		android.webkit.WebView inner = (android.webkit.WebView) ((WebView) web.findViewById(R.id.webView)).getView();
		return (InfoWebActivity.JavascriptInterface) shadowOf(inner).getJavascriptInterface("ic");
	}

	/** Clicks child i of the ViewGroup with that id (tab bars). */
	public static void tab(Activity a, int id, int i) {
		((ViewGroup) a.findViewById(id)).getChildAt(i).performClick();
		AppDriver.settle(500);
	}

	/** The texts of the TextViews under v, joined by " | ". */
	public static String text(View v) {
		StringBuilder b = new StringBuilder();
		if (v instanceof TextView) {
			b.append(((TextView) v).getText()).append(" | ");
		} else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				b.append(text(((ViewGroup) v).getChildAt(i)));
			}
		}
		return b.toString();
	}

	/** The texts of the rows of the activity's list (recyclerview_recyclerView). */
	public static String rows(Activity a) {
		return text(a.findViewById(R.id.recyclerview_recyclerView));
	}

	/** The view of the activity's fragment of that class (pager pages). */
	public static View fragment(FragmentActivity a, Class<?> cls) {
		for (Fragment f : a.getSupportFragmentManager().getFragments()) {
			if (cls.isInstance(f)) {
				return f.getView();
			}
		}
		throw new AssertionError("no " + cls.getSimpleName());
	}

	/** The activity a started last, without starting it. */
	public static Intent started(Activity a) {
		AppDriver.settle(100);
		return shadowOf(a).getNextStartedActivity();
	}

	/** Hands the result child set back to from, as the system does when child finishes. */
	public static void back(Activity from, Activity child) {
		shadowOf(from).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
		AppDriver.settle(500);
	}

	/** Picks a city by name in the open city picker (CityPicker) of that fragment manager. */
	public static void pickCity(FragmentManager fm, String name) {
		AppDriver.settle(100);
		DialogFragment f = (DialogFragment) fm.findFragmentByTag("CityPicker");
		ListView list = findList(f.getDialog().getWindow().getDecorView());
		for (int i = 0; i < list.getCount(); i++) {
			Object o = list.getItemAtPosition(i);
			if (o instanceof City && name.equals(((City) o).getName())) {
				list.performItemClick(null, i, i);
				AppDriver.settle(300);
				return;
			}
		}
		throw new AssertionError("no city " + name);
	}

	private static ListView findList(View v) {
		if (v instanceof ListView) {
			return (ListView) v;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			ListView l = findList(((ViewGroup) v).getChildAt(i));
			if (l != null) {
				return l;
			}
		}
		return null;
	}
}
