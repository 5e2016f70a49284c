package com.mellerex.home.profile;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.mellerex.home.AppDriver;
import com.mellerex.home.R;
import com.mellerex.home.activity.MainActivity;
import com.mellerex.home.base.MyApplication;

import androidx.test.platform.app.InstrumentationRegistry;

/** Helpers of the profile tests: members at the stand-in, the 我的 tab, the gallery stand-in, rows. */
class Profiles {

	/** The member id the stand-in gives that phone (from a login). */
	static long id(String phone) {
		String r = AppDriver.ok(AppDriver.http("/front/member/login", "{\"username\":\"" + phone + "\",\"password\":\"123456\"}", null));
		return Long.parseLong(r.replaceAll(".*?\"id\":(\\d+).*", "$1"));
	}

	/** What the stand-in now holds of the logged-in member. */
	static String serverInfo() {
		return AppDriver.ok(AppDriver.http("/front/member/info", null, MyApplication.getApplication().getUserInfo().getAccessToken()));
	}

	/** Logs in through the app (when phone is not null), starts the home screen and shows its 我的 tab. */
	static MainActivity myTab(String phone) {
		AppDriver.resetStatics();
		AppDriver.grantPermissions();
		if (phone != null) AppDriver.login(phone, "123456");
		MainActivity main = AppDriver.start(MainActivity.class);
		AppDriver.tab(main, 4);
		return main;
	}

	/** The user comes back to a screen (pause, then resume): screens that re-read the user on resume show it anew. */
	static void resume(Activity a) {
		Instrumentation i = InstrumentationRegistry.getInstrumentation();
		i.callActivityOnPause(a);
		i.callActivityOnResume(a);
		AppDriver.settle(100);
	}

	/** The gallery stand-in's list: taps the picture with that file name. */
	static void pickPicture(Activity gallery, String name) {
		ListView list = (ListView) ((ViewGroup) ((ViewGroup) gallery.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(2);
		for (int i = 0; i < list.getCount(); i++) if (list.getItemAtPosition(i).toString().endsWith("/" + name)) AppDriver.clickItem(list, i);
	}

	/** Taps the row of a list whose rows take the click themselves (not the list's item click). */
	static void clickRow(ListView list, String text) {
		shadowOf(list).populateItems();
		for (int i = 0; i < list.getChildCount(); i++) if (AppDriver.find(list.getChildAt(i), text) != null) list.getChildAt(i).performClick();
		AppDriver.settle(100);
	}

	/** The name the 我的 tab shows. */
	static String myName(MainActivity main) {
		return ((TextView) main.findViewById(R.id.ll_info).findViewById(R.id.tv_name)).getText().toString();
	}
}
