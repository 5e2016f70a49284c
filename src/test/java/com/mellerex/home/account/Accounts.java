package com.mellerex.home.account;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.mellerex.home.AppDriver;
import com.mellerex.home.R;
import com.mellerex.home.activity.MainActivity;
import com.mellerex.home.bean.Citys;

import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.Random;

/** Account test helpers: the home screen and its tabs, the SMS code the stand-in logged, a member made over plain HTTP, the open dialog. */
class Accounts {

	static String newPhone() {
		return "137" + String.format("%08d", new Random().nextInt(100000000));
	}

	static MainActivity main() {
		AppDriver.resetStatics();
		AppDriver.grantPermissions();
		return AppDriver.start(MainActivity.class);
	}

	/** Clicks tab i of the home screen's bottom bar. */
	static void tab(MainActivity main, int i) {
		((ViewGroup) main.findViewById(R.id.ll_tab)).getChildAt(i).performClick();
		AppDriver.settle(300);
	}

	/** The last SMS code the stand-in server wrote to its log for that phone. */
	static String smsCode(String phone) {
		try {
			List<String> lines = Files.readAllLines(Paths.get("stubs/server/target/server.log"), StandardCharsets.UTF_8);
			for (int i = lines.size() - 1; i >= 0; i--) {
				if (lines.get(i).startsWith("SMS code for " + phone + ": ")) {
					return lines.get(i).substring(lines.get(i).length() - 6);
				}
			}
		} catch (java.io.IOException e) {
			throw new AssertionError(e);
		}
		throw new AssertionError("no SMS code for " + phone);
	}

	/** Registers a member straight at the stand-in server (SMS code, then register). */
	static void newMember(String phone, String password) {
		http("http://api.app.example/front/member/securitycode/" + phone, null);
		http("http://api.app.example/front/member/register", "{\"nickName\":\"工友\",\"phone\":\"" + phone + "\",\"code\":\""
				+ smsCode(phone) + "\",\"password\":\"" + password + "\"}");
	}

	private static void http(String url, String json) {
		try {
			HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
			if (json != null) {
				c.setDoOutput(true);
				c.setRequestProperty("Content-Type", "application/json");
				try (OutputStream out = c.getOutputStream()) {
					out.write(json.getBytes(StandardCharsets.UTF_8));
				}
			}
			String body = new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
			if (!body.contains("\"code\":0")) {
				throw new AssertionError(url + ": " + body);
			}
		} catch (java.io.IOException e) {
			throw new AssertionError(e);
		}
	}

	/** The message of the latest dialog; clicks its 确定 button. */
	static String confirm() {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		String msg = shadowOf(d).getMessage().toString();
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppDriver.settle(300);
		return msg;
	}

	/** Clicks the view, then waits until the activity finishes or a toast shows (an answer from the stand-in); returns the toast. */
	static String click(Activity a, int id) {
		ShadowToast.reset();
		a.findViewById(id).performClick();
		long end = System.currentTimeMillis() + 10000;
		while (!a.isFinishing() && ShadowToast.shownToastCount() == 0 && System.currentTimeMillis() < end) {
			AppDriver.settle(50);
		}
		return ShadowToast.getTextOfLatestToast();
	}

	/** Picks the entry with that name in one of the region picker's lists. */
	static void pick(Activity a, int list, String name) {
		ListView lv = a.findViewById(list);
		int position = 0;
		while (!name.equals(((Citys) lv.getAdapter().getItem(position)).getName())) {
			position++;
		}
		lv.performItemClick(lv.getAdapter().getView(position, null, lv), position, position);
		AppDriver.settle(100);
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}
}
