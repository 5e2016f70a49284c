/*
 * Robolectric tests of the app start: a first launch through the guide pages to MainActivity, a
 * later launch that restores the saved login, and a refused permission that ends the splash. setUp
 * clears AppConfig's and FileProvider's static state first, so one test's settings and storage
 * roots don't carry into the next in the same JVM.
 */
package com.mellerex.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.view.ViewPager;

import com.mellerex.home.activity.AppLoadActivity;
import com.mellerex.home.activity.MainActivity;
import com.mellerex.home.activity.bootanimation.BootActivity;
import com.mellerex.home.base.AppConfig;
import com.mellerex.home.base.MyApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Before
	public void setUp() {
		AppDriver.resetStatics();
	}

	@Test
	public void firstLaunchGoesThroughTheGuideToMain() {
		AppDriver.grantPermissions();
		// With no firstLoad flag saved, the splash opens BootActivity.
		Activity a = AppDriver.follow(AppDriver.start(AppLoadActivity.class));
		assertTrue(a instanceof BootActivity);
		((ViewPager) a.findViewById(R.id.myViewPager)).setCurrentItem(4, false);
		AppDriver.settle(100);
		a.findViewById(R.id.iv_aj).performClick();
		assertTrue(AppDriver.follow(a) instanceof MainActivity);
	}

	@Test
	public void laterLaunchRestoresTheSavedUser() {
		AppDriver.grantPermissions();
		// Marks the guide as seen, so the splash goes straight to MainActivity.
		AppConfig.getAppConfig(RuntimeEnvironment.getApplication()).saveBoolean("firstLoad", true);
		AppDriver.login("13900000003", "123456"); // LoginActivity saves the user to CP_USER.DAT
		String token = MyApplication.getApplication().getUserInfo().getAccessToken();
		// Only the in-memory user is cleared, so the matching token afterwards shows the splash
		// read the user back from storage.
		MyApplication.getApplication().setUserInfo(null); // as after a restart of the app
		Activity splash = AppDriver.start(AppLoadActivity.class);
		AppDriver.advance(2000);
		assertTrue(AppDriver.follow(splash) instanceof MainActivity);
		assertEquals(token, MyApplication.getApplication().getUserInfo().getAccessToken());
	}

	@Test
	public void refusedPermissionEndsTheSplash() {
		// Permissions are not granted here, so the splash has to ask for them.
		Activity splash = AppDriver.start(AppLoadActivity.class);
		ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
		int[] denied = new int[request.requestedPermissions.length];
		java.util.Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
		splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, denied);
		assertTrue(splash.isFinishing());
		assertEquals(splash.getString(R.string.need_permission), ShadowToast.getTextOfLatestToast());
		shadowOf(splash).getNextStartedActivity(); // the permission dialog
		// Nothing else may start after the dialog, so a refusal leads to neither the guide nor
		// MainActivity.
		assertEquals(null, shadowOf(splash).getNextStartedActivity());
	}
}
