package com.mellerex.home.account;

import android.app.Activity;
import android.widget.ListView;

import com.mellerex.home.AppDriver;
import com.mellerex.home.activity.MainActivity;
import com.mellerex.home.bean.Citys;

import org.robolectric.shadows.ShadowToast;

/** Account test helpers: the home screen, a click answered by the stand-in, the region picker. */
class Accounts {

	static MainActivity main() {
		AppDriver.resetStatics();
		AppDriver.grantPermissions();
		return AppDriver.start(MainActivity.class);
	}

	/** Clicks the view, then waits until the activity finishes or a toast shows (an answer from the stand-in); returns the toast. */
	static String click(Activity a, int id) {
		ShadowToast.reset();
		a.findViewById(id).performClick();
		AppDriver.until(() -> a.isFinishing() || ShadowToast.shownToastCount() != 0);
		return ShadowToast.getTextOfLatestToast();
	}

	/** Picks the entry with that name in one of the region picker's lists. */
	static void pick(Activity a, int list, String name) {
		ListView lv = a.findViewById(list);
		int position = 0;
		while (!name.equals(((Citys) lv.getAdapter().getItem(position)).getName())) {
			position++;
		}
		lv.performItemClick(lv.getAdapter().getView(position, null, lv), position, position);
		AppDriver.settle(100);
	}
}
