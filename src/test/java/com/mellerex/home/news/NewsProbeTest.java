package com.mellerex.home.news;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.mellerex.home.AppDriver;
import com.mellerex.home.R;
import com.mellerex.home.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NewsProbeTest {
	@Test
	public void probe() throws Exception {
		AppDriver.resetStatics();
		AppDriver.grantPermissions();
		MainActivity main = AppDriver.start(MainActivity.class);
		ViewGroup tabs = main.findViewById(R.id.ll_tab);
		tabs.getChildAt(3).performClick();
		AppDriver.settle(2000);
		System.out.println("SCREEN " + AppDriver.screen(main));
		ViewPager vp = main.findViewById(R.id.moreviews_viewPager);
		System.out.println("pages " + vp.getAdapter().getCount() + " cur " + vp.getCurrentItem());
		RecyclerView rv = find(vp, RecyclerView.class);
		System.out.println("rv " + rv + " items " + (rv == null ? -1 : rv.getAdapter().getItemCount()));
		if (rv != null) {
			rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
			rv.layout(0, 0, 480, 2000);
			System.out.println("children " + rv.getChildCount());
			rv.getChildAt(0).performClick();
			Activity info = AppDriver.follow(main);
			AppDriver.settle(1500);
			System.out.println("SCREEN " + AppDriver.screen(info));
			com.tencent.smtt.sdk.WebView wv = info.findViewById(R.id.webView);
			System.out.println("wv " + wv + " view " + wv.getView());
			android.webkit.WebView sys = (android.webkit.WebView) wv.getView();
			System.out.println("last url " + shadowOf(sys).getLastLoadedUrl() + " client " + shadowOf(sys).getWebViewClient() + " js " + shadowOf(sys).getJavascriptInterface("clicklistner"));
		}
	}

	static <T> T find(View v, Class<T> c) {
		if (c.isInstance(v) && v.isShown()) return c.cast(v);
		if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
			T t = find(((ViewGroup) v).getChildAt(i), c);
			if (t != null) return t;
		}
		return null;
	}
}
