package com.mellerex.home.home;

import android.app.Activity;
import com.mellerex.home.AppDriver;
import com.mellerex.home.activity.AppLoadActivity;
import com.mellerex.home.base.AppConfig;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HomeProbeTest {
	@Test
	public void probe() {
		final java.io.PrintStream o = System.out;
		System.setOut(new java.io.PrintStream(o) {
			int n;
			@Override
			public java.io.PrintStream printf(String f, Object... a) {
				if (f.startsWith("Invalid ID") && n++ < 40) {
					StackTraceElement[] st = new Throwable().getStackTrace();
					StringBuilder b = new StringBuilder("INVALID");
					for (int i = 0; i < Math.min(st.length, 45); i++) b.append("\n  ").append(st[i]);
					o.println(b);
				}
				return this;
			}
		});
		AppDriver.resetStatics();
		AppDriver.grantPermissions();
		AppConfig.getAppConfig(RuntimeEnvironment.getApplication()).saveBoolean("firstLoad", true);
		Activity splash = AppDriver.start(AppLoadActivity.class);
		AppDriver.advance(2000);
		Activity main = AppDriver.follow(splash);
		AppDriver.settle(2000);
		System.out.println("SCREEN " + AppDriver.screen(main));
	}
}
