package com.mellerex.home.profile;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Instrumentation;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.mellerex.home.AppDriver;
import com.mellerex.home.R;
import com.mellerex.home.activity.MainActivity;
import com.mellerex.home.base.MyApplication;

import androidx.test.platform.app.InstrumentationRegistry;

import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.Random;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

/** Helpers of the profile tests: fresh members at the stand-in, the 我的 tab, pictures and ID card texts, dialogs, rows. */
class Profiles {

	static String newPhone() {
		return "137" + String.format("%08d", new Random().nextInt(100000000));
	}

	/** Registers a new member at the stand-in (SMS code from the server log), invited by generalizeId when not null. */
	static String newMember(String nickName, Long generalizeId) throws Exception {
		String phone = newPhone();
		http("/front/member/securitycode/" + phone, null, null);
		ok(http("/front/member/register", "{\"phone\":\"" + phone + "\",\"code\":\"" + smsCode(phone) + "\",\"nickName\":\"" + nickName
				+ "\",\"password\":\"123456\"" + (generalizeId == null ? "" : ",\"generalizeId\":" + generalizeId) + "}", null));
		return phone;
	}

	static String smsCode(String phone) throws Exception {
		for (int i = 0; i < 50; i++) {
			List<String> lines = Files.readAllLines(Paths.get("stubs/server/target/server.log"), StandardCharsets.UTF_8);
			for (int j = lines.size() - 1; j >= 0; j--) if (lines.get(j).startsWith("SMS code for " + phone + ": ")) return lines.get(j).substring(lines.get(j).length() - 6);
			Thread.sleep(50);
		}
		throw new AssertionError("no SMS code for " + phone);
	}

	/** A plain call to the stand-in server as the app's API host: GET without a body, else a JSON POST. */
	static String http(String path, String json, String token) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL("http://api.app.example" + path).openConnection();
		if (token != null) c.setRequestProperty("access-token", token);
		if (json != null) {
			c.setDoOutput(true);
			c.setRequestProperty("Content-Type", "application/json");
			try (OutputStream o = c.getOutputStream()) {
				o.write(json.getBytes(StandardCharsets.UTF_8));
			}
		}
		try (InputStream in = c.getInputStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	static String ok(String body) {
		if (!body.contains("\"code\":0")) throw new AssertionError(body);
		return body;
	}

	/** The member id the stand-in gives that phone (from a login). */
	static long id(String phone) throws Exception {
		String r = ok(http("/front/member/login", "{\"username\":\"" + phone + "\",\"password\":\"123456\"}", null));
		return Long.parseLong(r.replaceAll(".*?\"id\":(\\d+).*", "$1"));
	}

	/** What the stand-in now holds of the logged-in member. */
	static String serverInfo() throws Exception {
		return ok(http("/front/member/info", null, MyApplication.getApplication().getUserInfo().getAccessToken()));
	}

	/** Logs in through the app (when phone is not null), starts the home screen and shows its 我的 tab. */
	static MainActivity myTab(String phone) {
		AppDriver.resetStatics();
		AppDriver.grantPermissions();
		if (phone != null) AppDriver.login(phone, "123456");
		MainActivity main = AppDriver.start(MainActivity.class);
		((ViewGroup) main.findViewById(R.id.ll_tab)).getChildAt(4).performClick();
		AppDriver.settle(300);
		return main;
	}

	/** The user comes back to a screen (pause, then resume): screens that re-read the user on resume show it anew. */
	static void resume(Activity a) {
		Instrumentation i = InstrumentationRegistry.getInstrumentation();
		i.callActivityOnPause(a);
		i.callActivityOnResume(a);
		AppDriver.settle(100);
	}

	/** Clicks the view with that id and starts the screen the click opens. */
	static Activity open(Activity from, int id) {
		from.findViewById(id).performClick();
		return AppDriver.follow(from);
	}

	/** Hands the result the finished child set back to the parent that started it. */
	static void back(Activity parent, Activity child) {
		AppDriver.settle(100);
		if (!child.isFinishing()) throw new AssertionError(AppDriver.screen(child));
		shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
		AppDriver.settle(300);
	}

	/** Writes a real small PNG into the device's Pictures folder; with card lines, the ID card text the OCR stand-in reads. */
	static File picture(String name, String... card) throws Exception {
		File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		dir.mkdirs();
		BufferedImage img = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < 64; x++) for (int y = 0; y < 48; y++) img.setRGB(x, y, x * 4 << 16 | y * 5 << 8 | name.length() * 9);
		File f = new File(dir, name);
		ImageIO.write(img, "png", f);
		if (card.length > 0) Files.write(Paths.get(f.getPath() + ".txt"), String.join("\n", card).getBytes(StandardCharsets.UTF_8));
		return f;
	}

	/** Clicks the entry of the latest dialog (an action sheet) that shows text. */
	static void choose(String text) {
		Dialog d = ShadowDialog.getLatestDialog();
		TextView t = find(d.getWindow().getDecorView(), text);
		if (t == null) throw new AssertionError("no entry " + text);
		t.performClick();
		AppDriver.settle(300);
	}

	/** The gallery stand-in's list: taps the picture with that file name. */
	static void pickPicture(Activity gallery, String name) {
		ListView list = (ListView) ((ViewGroup) ((ViewGroup) gallery.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(2);
		for (int i = 0; i < list.getCount(); i++) if (list.getItemAtPosition(i).toString().endsWith("/" + name)) clickItem(list, i);
	}

	/** Taps the row of a list whose rows take the click themselves (not the list's item click). */
	static void clickRow(ListView list, String text) {
		shadowOf(list).populateItems();
		for (int i = 0; i < list.getChildCount(); i++) if (find(list.getChildAt(i), text) != null) list.getChildAt(i).performClick();
		AppDriver.settle(100);
	}

	/** Taps item i of an AdapterView as a user would. */
	static void clickItem(AdapterView<?> list, int i) {
		shadowOf(list).populateItems();
		list.performItemClick(list.getAdapter().getView(i, null, list), i, list.getAdapter().getItemId(i));
		AppDriver.settle(300);
	}

	/** The first visible TextView under root whose text contains text, or null. */
	static TextView find(View root, String text) {
		if (root.getVisibility() != View.VISIBLE) return null;
		if (root instanceof TextView && ((TextView) root).getText().toString().contains(text)) return (TextView) root;
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				TextView t = find(((ViewGroup) root).getChildAt(i), text);
				if (t != null) return t;
			}
		}
		return null;
	}

	/** The row view at position of a RecyclerView, after laying it out. */
	static View row(RecyclerView list, int position) {
		AppDriver.settle(100);
		list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 1080, 4000);
		RecyclerView.ViewHolder h = list.findViewHolderForAdapterPosition(position);
		return h == null ? null : h.itemView;
	}

	/** Waits until cond holds while the answers of the stand-in arrive, for at most 10 s. */
	static void until(BooleanSupplier cond) {
		long end = System.currentTimeMillis() + 10000;
		while (!cond.getAsBoolean() && System.currentTimeMillis() < end) AppDriver.settle(50);
	}

	/** The name the 我的 tab shows. */
	static String myName(MainActivity main) {
		return ((TextView) main.findViewById(R.id.ll_info).findViewById(R.id.tv_name)).getText().toString();
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}
}
