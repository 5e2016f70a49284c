package com.mellerex.home.message;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.mellerex.home.AppDriver;
import com.mellerex.home.R;
import com.mellerex.home.activity.AppLoadActivity;
import com.mellerex.home.activity.MainActivity;
import com.mellerex.home.activity.user.UserInfoChatActivity;
import com.mellerex.home.base.AppConfig;
import com.mellerex.home.base.MyApplication;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/** Steps shared by the friends, chat and system-message tests. */
public class MessageDriver {
	private static final OkHttpClient HTTP = new OkHttpClient();

	/** Registers a new member on the stand-in server (SMS code from its log); returns the phone. Password 123456. */
	public static String register(String nickName) throws Exception {
		String phone = "137" + String.format("%08d", new Random().nextInt(100000000));
		get("http://api.example/front/member/securitycode/" + phone, null); // the code is written to the server's log
		String code = null;
		for (String line : Files.readAllLines(Paths.get("stubs/server/target/server.log"))) {
			if (line.startsWith("SMS code for " + phone + ": ")) code = line.substring(line.length() - 6);
		}
		String answer = get("http://api.example/front/member/register", new FormBody.Builder().add("phone", phone).add("code", code)
				.add("password", "123456").add("nickName", nickName).build());
		if (!answer.contains("\"code\":0")) throw new AssertionError(answer);
		return phone;
	}

	private static String get(String url, FormBody body) throws Exception {
		Request.Builder b = new Request.Builder().url(url);
		if (body != null) b.post(body);
		return HTTP.newCall(b.build()).execute().body().string();
	}

	/** A later launch, logged in as that member: the splash, then MainActivity on its 消息 tab. */
	public static MainActivity messageTab(String phone) {
		AppDriver.resetStatics();
		AppDriver.grantPermissions();
		AppConfig.getAppConfig(RuntimeEnvironment.getApplication()).saveBoolean("firstLoad", true);
		Activity splash = AppDriver.start(AppLoadActivity.class);
		AppDriver.advance(2000);
		MainActivity main = (MainActivity) AppDriver.follow(splash);
		AppDriver.login(phone, "123456");
		((ViewGroup) main.findViewById(R.id.ll_tab)).getChildAt(1).performClick();
		AppDriver.settle(300);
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

	/** Clicks the view with that id and starts the activity the click opens. */
	public static Activity open(Activity a, int id) {
		a.findViewById(id).performClick();
		return AppDriver.follow(a);
	}

	/** Answers the permission request of that activity (AndPermission's) as a user who allows it. */
	public static void allow(Activity asking) {
		ShadowActivity.PermissionsRequest req = shadowOf(asking).getLastRequestedPermission();
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(req.requestedPermissions);
		shadowOf(asking).getNextStartedActivity(); // the system's permission dialog
		asking.onRequestPermissionsResult(req.requestCode, req.requestedPermissions, new int[req.requestedPermissions.length]);
		AppDriver.advance(200);
	}

	/** Hands the result of the finished activity back to the one that started it for a result. */
	public static void back(Activity from, Activity finished) {
		shadowOf(from).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
		AppDriver.settle(300);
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
			if (!texts(row).contains(text)) continue;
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
		throw new AssertionError(text + " not in " + texts(list));
	}

	/** The texts the list's rows show, in order. */
	public static List<String> rows(Activity a, int listId) {
		return texts(layout(a, listId));
	}

	/** The texts of the visible text views inside v. */
	public static List<String> texts(View v) {
		List<String> out = new ArrayList<>();
		if (v.getVisibility() != View.VISIBLE) return out;
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(texts(((ViewGroup) v).getChildAt(i)));
		}
		return out;
	}

	private static ViewGroup layout(Activity a, int listId) {
		ViewGroup list = a.findViewById(listId);
		list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 1080, 1920);
		return list;
	}
}
