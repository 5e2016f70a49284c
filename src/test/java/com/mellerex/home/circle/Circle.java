package com.mellerex.home.circle;

import android.widget.AdapterView;

import com.mellerex.home.AppDriver;

/** Helpers of the workers' circle and demand tests: a fresh member near the default location, rows that take clicks. */
class Circle {

	/** Registers a new member through the stand-in (SMS code read from the server log) and returns the phone. */
	static String newMember(String nickName) {
		return AppDriver.newMember(AppDriver.newPhone(), nickName, "123456", ",\"gender\":1,\"region\":\"四川省-成都市-青羊区\",\"lat\":30.66,\"lng\":104.07");
	}

	/** Taps row i of a list whose rows listen to clicks themselves. */
	static void tap(AdapterView<?> list, int i) {
		list.getAdapter().getView(i, null, list).performClick();
		AppDriver.settle(300);
	}
}
