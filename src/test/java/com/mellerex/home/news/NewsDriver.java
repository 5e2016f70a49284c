package com.mellerex.home.news;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.mellerex.home.AppDriver;
import com.mellerex.home.R;
import com.mellerex.home.activity.MainActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** News test helpers: the discovery tab and its lists, the WebView pages and their bridges, a new member, plain calls to the stand-in. */
public class NewsDriver {

	/** Registers a new member at the stand-in (SMS code, then register) and logs in through LoginActivity. */
	public static String login() {
		String phone = AppDriver.newPhone();
		AppDriver.newMember(phone, "工友" + phone.substring(7), "123456", "");
		AppDriver.login(phone, "123456");
		return phone;
	}

	/** The home screen with its discovery tab open, once the first tab's list has rows. */
	public static MainActivity find() {
		AppDriver.resetStatics();
		AppDriver.grantPermissions();
		MainActivity main = AppDriver.start(MainActivity.class);
		AppDriver.tab(main, 3);
		page(main, 0);
		return main;
	}

	/** Shows page i of the screen's tab pager (moreviews_viewPager) and waits for its rows. */
	public static RecyclerView page(android.support.v4.app.FragmentActivity main, int i) {
		ViewPager vp = main.findViewById(R.id.moreviews_viewPager);
		waitFor(() -> vp.getAdapter().getCount() > i);
		vp.setCurrentItem(i, false);
		String tag = "android:switcher:" + R.id.moreviews_viewPager + ":" + i;
		waitFor(() -> {
			android.support.v4.app.Fragment f = fragment(main.getSupportFragmentManager(), tag);
			RecyclerView rv = f == null || f.getView() == null ? null : list(f.getView());
			return rv != null && rv.getAdapter() != null && rv.getAdapter().getItemCount() > 0;
		});
		return list(fragment(main.getSupportFragmentManager(), tag).getView());
	}

	/** The fragment with this tag in the manager or in the child manager of one of its fragments. */
	private static android.support.v4.app.Fragment fragment(android.support.v4.app.FragmentManager fm, String tag) {
		android.support.v4.app.Fragment f = fm.findFragmentByTag(tag);
		if (f == null && fm.getFragments() != null)
			for (android.support.v4.app.Fragment c : fm.getFragments())
				if (f == null && c != null && c.isAdded()) f = fragment(c.getChildFragmentManager(), tag);
		return f;
	}

	/** The shown list of the screen, laid out 800 px high. */
	public static RecyclerView list(Activity a) {
		return list(a.getWindow().getDecorView());
	}

	/** The shown list under root, laid out 800 px high. */
	public static RecyclerView list(View root) {
		RecyclerView rv = shown(root);
		if (rv != null) {
			rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
			rv.layout(0, 0, 480, 800);
		}
		return rv;
	}

	private static RecyclerView shown(View v) {
		if (v instanceof RecyclerView && v.isShown()) return (RecyclerView) v;
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				RecyclerView r = shown(((ViewGroup) v).getChildAt(i));
				if (r != null) return r;
			}
		}
		return null;
	}

	/** The texts of the rows on screen. */
	public static List<String> rows(RecyclerView rv) {
		List<String> out = new ArrayList<>();
		for (int i = 0; i < rv.getChildCount(); i++) out.add(String.join(" ", AppDriver.texts(rv.getChildAt(i))));
		return out;
	}

	/** Clicks the row showing that text and starts the activity it opens. */
	public static Activity open(Activity a, RecyclerView rv, String text) {
		for (int i = 0; i < rv.getChildCount(); i++) {
			if (AppDriver.texts(rv.getChildAt(i)).contains(text)) {
				rv.getChildAt(i).performClick();
				return AppDriver.follow(a);
			}
		}
		throw new AssertionError("no row " + text + " in " + rows(rv));
	}

	/** The system WebView inside the screen's X5 WebView. */
	public static android.webkit.WebView web(Activity a) {
		return (android.webkit.WebView) ((com.tencent.smtt.sdk.WebView) a.findViewById(R.id.webView)).getView();
	}

	/** Tells the page's WebViewClient the page finished loading (Robolectric loads none); returns the last URL the app then loaded. */
	public static String loaded(Activity a) {
		android.webkit.WebView w = web(a);
		shadowOf(w).getWebViewClient().onPageFinished(w, shadowOf(w).getLastLoadedUrl());
		return shadowOf(w).getLastLoadedUrl();
	}

	public static String lastUrl(Activity a) {
		return shadowOf(web(a)).getLastLoadedUrl();
	}

	/** The object the app added to the page under that name, as the page's JavaScript sees it. */
	@SuppressWarnings("unchecked")
	public static <T> T bridge(Activity a, String name) {
		return (T) shadowOf(web(a)).getJavascriptInterface(name);
	}

	/** Calls the stand-in (POST when json is given) and returns its answer's data. */
	public static JsonElement call(String path, String json, String token) {
		return new JsonParser().parse(AppDriver.ok(AppDriver.http(path, json, token))).getAsJsonObject().get("data");
	}

	/** Runs the main looper until the condition holds (10 s at most). */
	public static void waitFor(BooleanSupplier ok) {
		AppDriver.until(ok);
		if (!ok.getAsBoolean()) throw new AssertionError("timed out");
	}
}
