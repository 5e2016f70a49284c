/*
 * Covers two features reached from the main screen. The first is the member's collections, where
 * one news item and one demand are collected over HTTP and then opened from their pages and
 * cancelled with the star. The second is the rights protection web page, which needs a login and
 * is then driven through its "ic" JavaScript bridge. Each test starts the app with main() and logs
 * in through NewsDriver. Later steps read the token through token(), so they depend on that order.
 * The second test also writes an image into the public pictures folder so that the gallery and
 * camera paths have a file to return.
 */
package com.mellerex.home.collect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mellerex.home.AppDriver;
import com.mellerex.home.R;
import com.mellerex.home.activity.MainActivity;
import com.mellerex.home.activity.demand.DemandInfoActivity;
import com.mellerex.home.activity.home.NewsInfoActivity;
import com.mellerex.home.activity.home.SafeguardWebActivity;
import com.mellerex.home.activity.user.LoginActivity;
import com.mellerex.home.activity.user.UserCollectListActivity;
import com.mellerex.home.base.MyApplication;
import com.mellerex.home.news.NewsDriver;

import cn.finalteam.rxgalleryfinal.RxGalleryFinalApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;

/** My collections (news and demands, each opening its detail, cancelled there) and the rights protection page with its "ic" bridge. */
@RunWith(RobolectricTestRunner.class)
public class CollectTest {

	/**
	 * Only valid after a login; before one, getUserInfo may hold no user.
	 */
	private static String token() {
		return MyApplication.getApplication().getUserInfo().getAccessToken();
	}

	/**
	 * Resets and grants before the activity starts, so each test begins on a fresh MainActivity.
	 */
	private static MainActivity main() {
		AppDriver.resetStatics();
		AppDriver.grantPermissions();
		return AppDriver.start(MainActivity.class);
	}

	/** Taps the star of a detail screen and waits until it shows the other state. */
	private static void toggle(Activity a, int now) {
		ImageView star = a.findViewById(R.id.iv_collection);
		// The star's drawable is set after the detail loads, so the test first waits for the
		// expected state and only then clicks.
		NewsDriver.waitFor(() -> star.getDrawable() != null && shadowOf(star.getDrawable()).getCreatedFromResId() == now);
		star.performClick();
		// The second wait ends on any change of resource, which is what proves the click took
		// effect.
		NewsDriver.waitFor(() -> shadowOf(star.getDrawable()).getCreatedFromResId() != now);
	}

	@Test
	public void myCollections() {
		MainActivity main = main();
		NewsDriver.login();
		// Type 3 collects the news item 2008 in category 367; type 4 below collects the demand
		// 3001 with no category.
		NewsDriver.call("/front/member/collect", "{\"categoryId\":367,\"collectId\":2008,\"type\":3}", token());
		NewsDriver.call("/front/member/collect", "{\"categoryId\":0,\"collectId\":3001,\"type\":4}", token());
		((ViewGroup) main.findViewById(R.id.ll_tab)).getChildAt(4).performClick();
		// The fifth tab is selected first because the collections entry lives on it.
		AppDriver.click(main, R.id.ll_sc);
		FragmentActivity list = (FragmentActivity) AppDriver.follow(main);
		assertEquals(UserCollectListActivity.class, list.getClass());
		assertTrue(AppDriver.texts(list).containsAll(java.util.Arrays.asList("资讯", "招工找工")));
		// the collected news opens its article, where the star cancels the collection
		Activity info = NewsDriver.open(list, NewsDriver.page(list, 0), "工地实名制管理全面推行");
		assertEquals(NewsInfoActivity.class, info.getClass());
		toggle(info, R.mipmap.ic_pl_star);
		// An empty JSON array from the server means the star really cancelled the collection.
		assertEquals("[]", NewsDriver.call("/front/member/collect/news", "{\"page\":1,\"size\":10}", token()).toString());
		// the collected demand opens its detail, the same there
		Activity demand = NewsDriver.open(list, NewsDriver.page(list, 1), "锦江区住宅项目招钢筋工10名");
		assertEquals(DemandInfoActivity.class, demand.getClass());
		toggle(demand, R.mipmap.ic_pl_star);
		assertEquals("[]", NewsDriver.call("/front/member/collect/job", "{\"page\":1,\"size\":10}", token()).toString());
	}

	@Test
	public void rightsProtection() throws Exception {
		MainActivity main = main();
		View entry = ((ViewGroup) main.findViewById(R.id.ll_center)).getChildAt(1);
		// needs a user
		entry.performClick();
		// Without a user the entry only starts LoginActivity and opens no page of its own.
		assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		NewsDriver.login();
		entry.performClick();
		Activity s = AppDriver.follow(main);
		assertEquals(SafeguardWebActivity.class, s.getClass());
		String url = NewsDriver.lastUrl(s);
		// The page URL carries the access token and a trailing t parameter.
		assertTrue(url, url.startsWith("https://www.service.example/views/safeguard/safeguard.html?token=" + token() + "&t="));
		// The page is fetched over the network to check that the server serves the form behind the
		// URL.
		try (InputStream in = new URL(url).openStream()) {
			assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("请描述您遇到的问题"));
		}
		// ic is the object the web view exposes to the page's JavaScript, called here as the page
		// would.
		SafeguardWebActivity.JavascriptInterface ic = NewsDriver.bridge(s, "ic");
		ic.setTitle("安全保障");
		// The title change reaches the header only after the main looper runs, hence the settle.
		AppDriver.settle(50);
		assertEquals("安全保障", ((TextView) s.findViewById(R.id.head_center)).getText().toString());
		// upload: pick a picture from the gallery; its URL goes back to the page
		File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		// The folder may not exist in the test file system, so it is created before the image is
		// written.
		dir.mkdirs();
		Files.write(new File(dir, "wq.png").toPath(), Base64.getDecoder().decode(
				"iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg=="));
		// The argument "1" comes back as the second argument of getImg, as checked below.
		ic.upload("1");
		AppDriver.settle(100);
		Dialog sheet = ShadowDialog.getLatestDialog();
		ArrayList<View> pick = new ArrayList<>();
		// The chooser is a plain dialog, so its option is found by its visible text.
		sheet.getWindow().getDecorView().findViewsWithText(pick, "从相册中选择", View.FIND_VIEWS_WITH_TEXT);
		pick.get(0).performClick();
		Activity gallery = AppDriver.follow(s);
		ListView lv = findList(gallery.getWindow().getDecorView());
		// The gallery lists the image written above; its first row is picked.
		lv.performItemClick(lv.getAdapter().getView(0, null, lv), 0, 0);
		// The upload ends when the activity loads a javascript: URL calling getImg on the page.
		NewsDriver.waitFor(() -> NewsDriver.lastUrl(s).startsWith("javascript:getImg("));
		String js = NewsDriver.lastUrl(s);
		assertTrue(js, js.endsWith(",1);"));
		// The image URL sits between the first and last double quote of the call, with slashes
		// escaped as JSON writes them; unescaping gives a fetchable URL, and a non-empty body
		// proves the upload stored the file.
		try (InputStream in = new URL(js.substring(js.indexOf('"') + 1, js.lastIndexOf('"')).replace("\\/", "/")).openStream()) {
			assertTrue(in.readAllBytes().length > 0);
		}
		// or shoot one
		ic.upload("2");
		AppDriver.settle(100);
		pick.clear();
		ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(pick, "拍照", View.FIND_VIEWS_WITH_TEXT);
		pick.get(0).performClick();
		Intent camera = shadowOf(s).getNextStartedActivityForResult().intent;
		// The camera result carries no data, so the app reads the photo from fileImagePath; the
		// test puts the same image there before delivering the result.
		Files.write(RxGalleryFinalApi.fileImagePath.toPath(), Files.readAllBytes(new File(dir, "wq.png").toPath()));
		shadowOf(s).receiveResult(camera, Activity.RESULT_OK, null);
		NewsDriver.waitFor(() -> NewsDriver.lastUrl(s).endsWith(",2);"));
		// chat with the service account, log out
		ic.toChat("kf");
		Intent chat = shadowOf(s).getNextStartedActivity();
		// Only the simple class name is compared, with any package prefix stripped.
		assertEquals("UserInfoChatActivity", chat.getComponent().getShortClassName().replaceAll(".*\\.", ""));
		assertEquals("kf", chat.getStringExtra("id"));
		ic.loginOut();
		// Logging out from the page starts LoginActivity.
		assertEquals(LoginActivity.class.getName(), shadowOf(s).getNextStartedActivity().getComponent().getClassName());
	}

	/**
	 * Depth-first search of the view tree; returns the first ListView found, or null when there is
	 * none.
	 */
	private static ListView findList(View v) {
		if (v instanceof ListView) return (ListView) v;
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				ListView l = findList(((ViewGroup) v).getChildAt(i));
				if (l != null) return l;
			}
		}
		return null;
	}
}
