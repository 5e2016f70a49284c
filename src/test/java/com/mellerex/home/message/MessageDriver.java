package com.mellerex.home.message;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.mellerex.home.AppDriver;
import com.mellerex.home.R;
import com.mellerex.home.activity.AppLoadActivity;
import com.mellerex.home.activity.MainActivity;
import com.mellerex.home.base.AppConfig;
import com.mellerex.home.base.MyApplication;

import org.robolectric.RuntimeEnvironment;

import java.nio.file.Files;
import java.nio.file.Paths;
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
		get("http://api.example/front/member/securitycode/" + phone, null);
		String code = null;
		for (String line : Files.readAllLines(Paths.get("stubs/server/target/server.log"))) {
			if (line.startsWith("SMS code for " + phone + ": ")) code = line.substring(line.length() - 6);
		}
		String answer = get("http://api.example/front/member/register", new FormBody.Builder().add("phone", phone).add("code", code)
				.add("password", "123456").add("nickName", nickName).build());
		if (!answer.contains("\"code\":0")) throw new AssertionError(answer);
		return phone;
	}

	static String get(String url, FormBody body) throws Exception {
		Request.Builder b = new Request.Builder().url(url);
		if (body != null) b.post(body);
		return HTTP.newCall(b.build()).execute().body().string();
	}

	/** A later launch logged in as that member: the splash, then MainActivity on the given tab. Returns the member's code. */
	public static MainActivity main(String phone, int tab) {
		AppDriver.resetStatics();
		AppDriver.grantPermissions();
		AppConfig.getAppConfig(RuntimeEnvironment.getApplication()).saveBoolean("firstLoad", true);
		Activity splash = AppDriver.start(AppLoadActivity.class);
		AppDriver.advance(2000);
		MainActivity main = (MainActivity) AppDriver.follow(splash);
		if (phone != null) AppDriver.login(phone, "123456");
		((ViewGroup) main.findViewById(R.id.ll_tab)).getChildAt(tab).performClick();
		AppDriver.settle(300);
		return main;
	}

	public static String code() {
		return MyApplication.getApplication().getUserInfo().getCode();
	}

	/** Clicks the view with that id and starts the activity the click opens. */
	public static Activity open(Activity a, int id) {
		a.findViewById(id).performClick();
		return AppDriver.follow(a);
	}

	/** Taps row i of a ListView or RecyclerView (after laying it out) and starts the activity it opens. */
	public static Activity row(Activity a, int listId, int i) {
		rowView(a, listId, i).performClick();
		return AppDriver.follow(a);
	}

	static View rowView(Activity a, int listId, int i) {
		View list = a.findViewById(listId);
		list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 1080, 1920);
		if (list instanceof ListView) {
			ListView l = (ListView) list;
			View v = l.getChildAt(i - l.getFirstVisiblePosition());
			l.performItemClick(v, i, i);
			return new View(a);
		}
		return ((RecyclerView) list).findViewHolderForAdapterPosition(i).itemView;
	}

	/** The texts shown in the list's rows. */
	public static List<String> rows(Activity a, int listId) {
		View list = a.findViewById(listId);
		list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 1080, 1920);
		return AppDriver.texts(a);
	}
}
