/*
 * Installs two phone contacts: one holds member b's phone, the other a number no member uses.
 * Then, as member a, it opens 通讯录好友 and checks that the member row offers 查看 and the other row
 * offers 邀请, and what each button starts.
 */
package com.mellerex.home.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.mellerex.home.AppDriver;
import com.mellerex.home.R;
import com.mellerex.home.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

/** 添加朋友 → 通讯录好友: the phone's contacts matched against members; members are shown, others invited by SMS. */
@RunWith(RobolectricTestRunner.class)
public class ContactsTest {

	@Test
	public void phoneContactsAreMatchedAgainstMembers() throws Exception {
		String a = AppDriver.newMember("壬工友"), b = AppDriver.newMember("癸工友");
		// The second number is given with spaces and is expected in the list without them.
		PhoneContacts.install(new String[] { "癸师傅", b }, new String[] { "老同学", "139 8888 7777" });
		MainActivity main = MessageDriver.messageTab(b);
		String cb = MessageDriver.code();
		MessageDriver.login(a);
		Activity add = AppDriver.open(main, R.id.ll_add);
		add.findViewById(R.id.head_right_text).performClick();
		// The permission prompt is answered as allowed before the contacts list is read.
		MessageDriver.allow(AppDriver.follow(add));
		Activity list = AppDriver.follow(add);
		AppDriver.settle(500);
		List<String> rows = MessageDriver.rows(list, R.id.rv_contacts);
		assertTrue(rows.toString(), rows.containsAll(Arrays.asList("癸师傅", b, "查看", "老同学", "13988887777", "邀请")));

		// 邀请 opens an SMS to that number whose body contains register.html. 查看 opens b's profile,
		// passing b's code in the id extra.
		MessageDriver.tap(list, R.id.rv_contacts, "老同学", R.id.tv_add);
		Intent sms = shadowOf(list).getNextStartedActivity();
		assertEquals("smsto:13988887777", sms.getDataString());
		assertTrue(sms.getStringExtra("sms_body").contains("register.html"));
		MessageDriver.tap(list, R.id.rv_contacts, "癸师傅", R.id.tv_add);
		assertEquals(cb, AppDriver.follow(list).getIntent().getStringExtra("id"));
	}
}
