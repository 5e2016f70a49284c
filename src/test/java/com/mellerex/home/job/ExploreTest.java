package com.mellerex.home.job;

import android.app.Activity;

import com.mellerex.home.AppDriver;
import com.mellerex.home.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ExploreTest {
	@Test
	public void explore() {
		Activity m = JobDriver.home();
		System.out.println(AppDriver.screen(m));
		AppDriver.click(m, R.id.ll_zgz);
		Activity j = AppDriver.follow(m);
		AppDriver.settle(1500);
		System.out.println(AppDriver.screen(j));
	}
}
