package com.mellerex.home.worksite;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.mellerex.home.AppDriver;
import com.mellerex.home.R;
import com.mellerex.home.activity.MainActivity;
import com.mellerex.home.activity.worksite.WorksiteJoinListFragment;
import com.mellerex.home.activity.worksite.WorksiteMyListFragment;

import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** Helpers of the worksite tests: fresh members and worksites at the stand-in, results between screens, rows, dialogs. */
class Worksites {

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
		AppDriver.tab(main, 4);
		return open(main, main.findViewById(R.id.ll_dk));
	}

	/** Clicks v, starts the screen that click opens and waits until it has loaded. */
	static Activity open(Activity from, View v) {
		v.performClick();
		Activity a = AppDriver.follow(from);
		AppDriver.until(() -> !busy(a));
		return a;
	}

	/** Whether the screen shows a loading view or busy box. */
	static boolean busy(Activity a) {
		View root = a.getWindow().getDecorView();
		return find(root, "加载中…") != null || find(root, "加载中...") != null || find(root, "获取中...") != null;
	}

	/** Hands the result the finished child set back to the parent that started it, and waits while the parent loads. */
	static void back(Activity parent, Activity child) {
		AppDriver.back(parent, child);
		AppDriver.until(() -> !busy(parent));
	}

	/** Taps item i of the list of a pick screen and hands its answer back. */
	static void pick(Activity parent, Activity select, int i) {
		AppDriver.clickItem(select.findViewById(R.id.lv_listView), i);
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
				AppDriver.until(() -> r.getAdapter() != null && r.getAdapter().getItemCount() > 0);
				return r;
			}
		}
		throw new AssertionError("no page " + i);
	}

	/** The first visible TextView under root whose text is text, or null. */
	static TextView find(View root, String text) {
		return (TextView) AppDriver.find(root, v -> v instanceof TextView && ((TextView) v).getText().toString().equals(text));
	}

	/** Creates a worksite at the stand-in for the member of token (at the default location, 08:00-18:00, range 500 m) and returns its id. */
	static long worksite(String token, String name) {
		AppDriver.ok(AppDriver.http("/front/worksite/saveorup", "{\"name\":\"" + name + "\",\"address\":\"天府广场\",\"area\":\"1-5000平米\",\"num\":100,"
				+ "\"openWorkTime\":\"08:00\",\"closeWorkTime\":\"18:00\",\"delay\":0,\"closeDelay\":0,\"colockScope\":500,"
				+ "\"lat\":30.657,\"lng\":104.066}", token));
		String list = AppDriver.http("/front/worksite/list?size=1000", null, token);
		java.util.regex.Matcher m = java.util.regex.Pattern.compile("\\{[^{}]*\"name\":\"" + name + "\"[^{}]*\\}").matcher(list);
		m.find();
		return Long.parseLong(m.group().replaceAll(".*\"id\":(\\d+).*", "$1"));
	}

	/** The row of a RecyclerView that shows text, after laying it out. */
	static View row(RecyclerView list, String text) {
		for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
			View r = AppDriver.row(list, i);
			if (r != null && find(r, text) != null) return r;
		}
		throw new AssertionError("no row " + text);
	}
}
