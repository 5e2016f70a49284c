package com.mellerex.home;

import android.app.Activity;
import android.support.v4.view.ViewPager;

import com.mellerex.home.activity.AppLoadActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start (not a test: the README's start command runs it). AppLoadActivity under Robolectric with the
 * permissions it asks for granted, then the app's own flow: the guide pages on a first launch, their last button,
 * MainActivity. Prints each screen.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void start() {
		AppDriver.grantPermissions();
		Activity a = AppDriver.start(AppLoadActivity.class);
		System.out.println(AppDriver.screen(a));
		AppDriver.advance(2500);
		a = AppDriver.follow(a);
		System.out.println(AppDriver.screen(a));
		if (!"MainActivity".equals(a.getClass().getSimpleName())) {
			// 引导页: 翻到最后一页，点按钮进入主页
			ViewPager pager = a.findViewById(R.id.myViewPager);
			pager.setCurrentItem(4, false);
			AppDriver.settle(300);
			a.findViewById(R.id.iv_aj).performClick();
			a = AppDriver.follow(a);
		}
		AppDriver.settle(2000);
		System.out.println(AppDriver.screen(a));
	}
}
