package com.mellerex.home.message;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.mellerex.home.AppDriver;
import com.mellerex.home.R;
import com.mellerex.home.activity.MainActivity;
import com.mellerex.home.activity.user.UserInfoChatActivity;
import com.mellerex.home.base.MyApplication;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;

/** Steps shared by the friends, chat and system-message tests. */
public class MessageDriver {

	/** A later launch, logged in as that member: the splash, then MainActivity on its 消息 tab. */
	public static MainActivity messageTab(String phone) {
		AppDriver.resetStatics();
		AppDriver.grantPermissions();
		MainActivity main = AppDriver.launch();
		AppDriver.login(phone, "123456");
		AppDriver.tab(main, 1);
		return main;
	}

	/** Logs out and in again as that member (AppDriver.login returns at once while another member is logged in). */
	public static void login(String phone) {
		MyApplication.getApplication().setUserInfo(null);
		AppDriver.login(phone, "123456");
	}

	public static String code() {
		return MyApplication.getApplication().getUserInfo().getCode();
	}

	/** A member's profile, opened as a search or contacts row opens it. */
	public static Activity profile(String code) {
		Intent it = new Intent(RuntimeEnvironment.getApplication(), UserInfoChatActivity.class).putExtra("id", code);
		Activity p = AppDriver.start(UserInfoChatActivity.class, it);
		AppDriver.settle(300);
		return p;
	}

	/** a and b (phones) become friends: each taps 添加到通讯录 on the other's profile. Ends logged in as b. */
	public static void befriend(String a, String b) {
		login(b);
		String cb = code();
		login(a);
		String ca = code();
		AppDriver.click(profile(cb), R.id.tv_btn);
		login(b);
		AppDriver.click(profile(ca), R.id.tv_btn);
	}

	/** Answers the permission request of that activity (AndPermission's) as a user who allows it. */
	public static void allow(Activity asking) {
		ShadowActivity.PermissionsRequest req = shadowOf(asking).getLastRequestedPermission();
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(req.requestedPermissions);
		shadowOf(asking).getNextStartedActivity(); // the system's permission dialog
		asking.onRequestPermissionsResult(req.requestCode, req.requestedPermissions, new int[req.requestedPermissions.length]);
		AppDriver.advance(200);
	}

	/** Taps the row of the list (ListView or RecyclerView) that shows that text, as a user would. */
	public static void tap(Activity a, int listId, String text) {
		tap(a, listId, text, 0);
	}

	/** Taps the view with that id (0: the row itself) in the row that shows that text. */
	public static void tap(Activity a, int listId, String text, int id) {
		ViewGroup list = layout(a, listId);
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			if (!AppDriver.texts(row).contains(text)) continue;
			if (id != 0) {
				row.findViewById(id).performClick();
			} else if (list instanceof ListView) {
				ListView l = (ListView) list;
				l.performItemClick(row, l.getFirstVisiblePosition() + i, l.getItemIdAtPosition(l.getFirstVisiblePosition() + i));
			} else {
				row.performClick();
			}
			AppDriver.settle(300);
			return;
		}
		throw new AssertionError(text + " not in " + AppDriver.texts(list));
	}

	/** The texts the list's rows show, in order. */
	public static List<String> rows(Activity a, int listId) {
		return AppDriver.texts(layout(a, listId));
	}

	private static ViewGroup layout(Activity a, int listId) {
		ViewGroup list = a.findViewById(listId);
		list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 1080, 1920);
		return list;
	}
}
