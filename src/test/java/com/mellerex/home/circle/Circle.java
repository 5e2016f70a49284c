package com.mellerex.home.circle;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.mellerex.home.AppDriver;

import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/** Helpers of the workers' circle and demand tests: a fresh member, the stand-in server, list rows, sheets, pictures. */
class Circle {

	/** Registers a new member through the stand-in (SMS code read from the server log) and returns the phone. */
	static String newMember(String nickName) throws Exception {
		String phone = "137" + String.format("%08d", new Random().nextInt(100000000));
		http("GET", "/front/member/securitycode/" + phone, null, null);
		Matcher m = null;
		for (int i = 0; i < 50 && (m == null || !m.find()); i++) {
			Thread.sleep(50);
			String log = new String(Files.readAllBytes(new File("stubs/server/target/server.log").toPath()), StandardCharsets.UTF_8);
			m = Pattern.compile("SMS code for " + phone + ": (\\d+)").matcher(log);
		}
		String r = http("POST", "/front/member/register", "{\"phone\":\"" + phone + "\",\"code\":\"" + m.group(1)
				+ "\",\"nickName\":\"" + nickName + "\",\"password\":\"123456\",\"gender\":1,\"region\":\"四川省-成都市-青羊区\",\"lat\":30.66,\"lng\":104.07}", null);
		if (!r.contains("\"code\":0")) throw new AssertionError(r);
		return phone;
	}

	/** Logs the member in at the stand-in and returns the access token. */
	static String token(String phone) throws Exception {
		Matcher m = Pattern.compile("\"accessToken\":\"([^\"]+)\"").matcher(http("POST", "/front/member/login", "{\"username\":\"" + phone + "\",\"password\":\"123456\"}", null));
		if (!m.find()) throw new AssertionError("login of " + phone);
		return m.group(1);
	}

	/** A plain call to the stand-in server, as the app's API host. */
	static String http(String method, String path, String json, String token) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL("http://api.app.example" + path).openConnection();
		c.setRequestMethod(method);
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

	/** Writes a real small PNG into the device's Pictures folder, as a photo the gallery can offer. */
	static File picture(String name) throws Exception {
		File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		dir.mkdirs();
		return picture(new File(dir, name));
	}

	/** Writes a real small PNG into f (as a camera would). */
	static File picture(File f) throws Exception {
		BufferedImage img = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < 64; x++) for (int y = 0; y < 48; y++) img.setRGB(x, y, x * 4 << 16 | y * 5 << 8 | 128);
		ImageIO.write(img, "png", f);
		return f;
	}

	/** The view of one row of a RecyclerView, after laying the list out (null when off the list). */
	static View row(RecyclerView list, int position) {
		AppDriver.settle(100);
		list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 1080, 4000);
		RecyclerView.ViewHolder h = list.findViewHolderForAdapterPosition(position);
		return h == null ? null : h.itemView;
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

	/** Clicks the entry of the latest dialog (an action sheet) that shows text. */
	static void choose(String text) {
		Dialog d = ShadowDialog.getLatestDialog();
		TextView t = find(d.getWindow().getDecorView(), text);
		if (t == null) throw new AssertionError("no entry " + text);
		t.performClick();
		AppDriver.settle(300);
	}

	/** Clicks item i of an AdapterView as a user tap would. */
	static void clickItem(AdapterView<?> list, int i) {
		shadowOf(list).populateItems();
		list.performItemClick(list.getAdapter().getView(i, null, list), i, list.getAdapter().getItemId(i));
		AppDriver.settle(300);
	}

	/** Hands the result of a finished child screen back to the screen that started it for a result. */
	static void back(Activity parent, Activity child) {
		assertTrue(child.isFinishing());
		shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
		AppDriver.settle(100);
	}

	/** Taps row i of a list whose rows listen to clicks themselves. */
	static void tap(AdapterView<?> list, int i) {
		list.getAdapter().getView(i, null, list).performClick();
		AppDriver.settle(300);
	}

	/** Waits until cond holds (answers of the stand-in arrive meanwhile). */
	static void until(java.util.function.BooleanSupplier cond) {
		long end = System.currentTimeMillis() + 10000;
		while (!cond.getAsBoolean() && System.currentTimeMillis() < end) AppDriver.settle(50);
	}
}
