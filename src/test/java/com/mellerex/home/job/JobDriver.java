package com.mellerex.home.job;

import android.app.Activity;

import com.mellerex.home.AppDriver;
import com.mellerex.home.activity.AppLoadActivity;
import com.mellerex.home.activity.MainActivity;
import com.mellerex.home.base.AppConfig;

import org.robolectric.RuntimeEnvironment;

/** Steps shared by the job and device tests. */
public class JobDriver {

	/** A later launch (guide pages already seen): the splash, then MainActivity on its home tab. */
	public static MainActivity home() {
		AppDriver.resetStatics();
		AppDriver.grantPermissions();
		AppConfig.getAppConfig(RuntimeEnvironment.getApplication()).saveBoolean("firstLoad", true);
		Activity splash = AppDriver.start(AppLoadActivity.class);
		AppDriver.settle(500);
		AppDriver.advance(2000);
		MainActivity main = (MainActivity) AppDriver.follow(splash);
		AppDriver.settle(1000);
		return main;
	}
}
