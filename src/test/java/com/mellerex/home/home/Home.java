package com.mellerex.home.home;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mellerex.home.AppDriver;
import com.mellerex.home.R;
import com.mellerex.home.activity.MainActivity;
import com.mellerex.home.fragment.HomeFragment;

import static org.robolectric.Shadows.shadowOf;

/** Helpers of the home tab tests: the app's start up to MainActivity, the home's sub-lists, the stand-in's answers. */
class Home {

	/** A later launch (guide pages seen): the splash, then MainActivity with the home tab and its three lists loaded. */
	static MainActivity main() {
		MainActivity main = AppDriver.launch();
		HomeFragment home = home(main);
		long end = System.currentTimeMillis() + 10000;
		for (Fragment f : home.getChildFragmentManager().getFragments()) {
			RecyclerView rv = list(f);
			while (rv.getAdapter().getItemCount() == 0 && System.currentTimeMillis() < end) {
				AppDriver.settle(50);
			}
		}
		AppDriver.settle(100);
		return main;
	}

	static HomeFragment home(MainActivity main) {
		return (HomeFragment) main.getSupportFragmentManager().getFragments().get(0);
	}

	/** The list of a sub-page of the home (JobFragment, FriendFragment, DeviceFragment). */
	static RecyclerView list(Fragment f) {
		return (RecyclerView) f.getView().findViewById(R.id.recyclerview_recyclerView);
	}

	static RecyclerView list(MainActivity main, Class<? extends Fragment> cls) {
		for (Fragment f : home(main).getChildFragmentManager().getFragments()) {
			if (cls.isInstance(f)) {
				return list(f);
			}
		}
		throw new AssertionError("no " + cls.getSimpleName());
	}

	/** Clicks row i of the list and returns the intent it started. */
	static Intent clickRow(Activity a, RecyclerView rv, int i) {
		rv.findViewHolderForAdapterPosition(i).itemView.performClick();
		return shadowOf(a).getNextStartedActivity();
	}

	/** The activity class the click on the view with that id started (null when none). */
	static String opened(Activity a, int id) {
		a.findViewById(id).performClick();
		Intent i = shadowOf(a).getNextStartedActivity();
		return i == null ? null : i.getComponent().getShortClassName().replaceAll(".*\\.", "");
	}

	/** POST of a JSON body to the stand-in server, as the app's data sources do; the envelope's data. */
	static JsonObject post(String url, String json) {
		return new JsonParser().parse(AppDriver.http(url, json, null)).getAsJsonObject();
	}
}
