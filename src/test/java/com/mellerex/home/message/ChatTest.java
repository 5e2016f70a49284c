/*
 * Checks one chat round trip between two new members: one sends a text, and the other finds the
 * same text in their own chat. An empty send is refused with a toast first.
 */
package com.mellerex.home.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.mellerex.home.AppDriver;
import com.mellerex.home.R;
import com.mellerex.home.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Chat: a friend's profile → 发消息 → ChatActivity; what one member sends, the other reads. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {

	@Test
	public void messageSentIsReadByTheOther() throws Exception {
		String a = AppDriver.newMember("庚工友"), b = AppDriver.newMember("辛工友");
		MainActivity main = MessageDriver.messageTab(a);
		MessageDriver.befriend(a, b);
		// befriend ends logged in as b, so b chats with 庚工友 (a) and sends; a then reads it after
		// logging in.
		Activity chat = chat(main, "庚工友");
		AppDriver.click(chat, R.id.tv_send);
		assertEquals("不能发送空消息", ShadowToast.getTextOfLatestToast());
		AppDriver.type(chat, R.id.et_msg, "明天七点开工");
		AppDriver.click(chat, R.id.tv_send);
		assertTrue(MessageDriver.rows(chat, R.id.lv_chat).contains("明天七点开工"));

		MessageDriver.login(a);
		chat = chat(main, "辛工友");
		assertTrue(MessageDriver.rows(chat, R.id.lv_chat).contains("明天七点开工"));
	}

	/** 消息 → 通讯录 → the friend → 发消息. */
	private static Activity chat(MainActivity main, String friend) {
		// The contacts list is opened from the main screen each time, so it shows the friends of
		// whoever is logged in then.
		Activity contacts = AppDriver.open(main, R.id.ll_txl);
		MessageDriver.tap(contacts, R.id.list, friend);
		Activity chat = AppDriver.open(AppDriver.follow(contacts), R.id.btnChat);
		AppDriver.settle(300);
		return chat;
	}
}
