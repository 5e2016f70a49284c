/*
 * Checks a new member's system messages from the message tab: both expected rows are listed,
 * tapping the plain notice starts no activity, and tapping the device row starts InfoWebActivity
 * with page 2 and id 5101.
 */
package com.mellerex.home.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.mellerex.home.AppDriver;
import com.mellerex.home.R;
import com.mellerex.home.activity.home.InfoWebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** 消息 → 系统消息: the member's messages; a device message opens its device page, a plain notice opens nothing. */
@RunWith(RobolectricTestRunner.class)
public class SystemMessageTest {

	@Test
	public void systemMessagesOpenTheirPages() throws Exception {
		String a = AppDriver.newMember("子工友");
		Activity messages = AppDriver.open(MessageDriver.messageTab(a), R.id.ll_3);
		AppDriver.settle(300);
		List<String> rows = MessageDriver.rows(messages, R.id.recyclerview_recyclerView);
		assertTrue(rows.toString(), rows.contains("欢迎加入") && rows.contains("卡特320挖掘机已上架，欢迎租用"));
		MessageDriver.tap(messages, R.id.recyclerview_recyclerView, "欢迎加入");
		// getNextStartedActivity returns null when the tap started nothing, which is how "opens
		// nothing" is checked.
		assertNull(shadowOf(messages).getNextStartedActivity());
		MessageDriver.tap(messages, R.id.recyclerview_recyclerView, "新设备上架");
		// The device row's tap must have started an activity; its intent extras are read from what
		// follow returns.
		Activity page = AppDriver.follow(messages);
		assertTrue(page instanceof InfoWebActivity);
		assertEquals(2, page.getIntent().getIntExtra("page", -1));
		assertEquals("5101", page.getIntent().getStringExtra("id"));
	}
}
