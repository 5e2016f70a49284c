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
import com.mellerex.home.activity.MainActivity;
import com.mellerex.home.activity.home.InfoWebActivity;
import com.tencent.smtt.sdk.WebView;
import com.zaaach.citypicker.model.City;

/** Steps shared by the job and device tests. */
public class JobDriver {

	/** A later launch (guide pages already seen): the splash, then MainActivity on its home tab. */
	public static MainActivity home() {
		AppDriver.resetStatics();
		AppDriver.grantPermissions();
		MainActivity main = AppDriver.launch();
		AppDriver.settle(500);
		return main;
	}

	/** Registers a fresh member at the stand-in (SMS code from its log) and logs in through the app; returns the phone. */
	public static String newMember() {
		String phone = AppDriver.newPhone();
		AppDriver.newMember(phone, "新人" + phone.substring(7), "123456", "");
		AppDriver.login(phone, "123456");
		return phone;
	}

	/** The URL an InfoWebActivity loaded. */
	public static String url(Activity web) {
		return ((WebView) web.findViewById(R.id.webView)).getUrl();
	}

	/** The page the stand-in serves for that URL, as the WebView would get it. */
	public static String page(Activity web) {
		return AppDriver.http(url(web), null, null);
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
