/*
 * Covers friend requests on the 消息 tab between freshly registered members, switching the logged-in
 * member with MessageDriver.login. The cases are a request found by search that the other member
 * accepts, a remark and a delete, and the rules for one's own profile, empty and unmatched
 * searches, refusal, and a request made while the other's request is pending. Where the path to a
 * profile is not under test, MessageDriver.profile opens it directly by member code.
 */
package com.mellerex.home.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.mellerex.home.AppDriver;
import com.mellerex.home.R;
import com.mellerex.home.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** 消息 tab: add friends (search, request, accept or refuse), my friends, a friend's profile (remark, delete). */
@RunWith(RobolectricTestRunner.class)
public class FriendTest {

	@Test
	public void askedMemberAcceptsTheRequest() throws Exception {
		String a = AppDriver.newMember("甲工友"), b = AppDriver.newMember("乙工友");
		MainActivity main = MessageDriver.messageTab(a);
		// The search screen is reached through ll_add then ll_search. Searching b's phone gives
		// one row with b's name and 添加.
		Activity search = AppDriver.open(AppDriver.open(main, R.id.ll_add), R.id.ll_search);
		AppDriver.type(search, R.id.head_center, b);
		AppDriver.click(search, R.id.head_right_text);
		assertEquals(Arrays.asList("乙工友", "添加"), MessageDriver.rows(search, R.id.recyclerView));
		MessageDriver.tap(search, R.id.recyclerView, "乙工友");
		Activity profile = AppDriver.follow(search);
		AppDriver.click(profile, R.id.tv_btn);
		assertEquals("请求已发送，等待对方验证", ShadowToast.getTextOfLatestToast());
		// Sending the request finishes the profile screen.
		assertTrue(profile.isFinishing());

		// As b, 添加朋友 lists a's request. Agreeing changes its status to 已添加 and puts a in b's
		// contacts.
		MessageDriver.login(b);
		Activity add = AppDriver.open(main, R.id.ll_add);
		assertEquals(Arrays.asList("甲工友", "请求添加你为好友"), MessageDriver.rows(add, R.id.list));
		MessageDriver.tap(add, R.id.list, "甲工友");
		Activity handle = AppDriver.follow(add);
		AppDriver.click(handle, R.id.tv_agree);
		AppDriver.back(add, handle);
		assertEquals(Arrays.asList("甲工友", "已添加"), MessageDriver.rows(add, R.id.list));
		Activity contacts = AppDriver.open(main, R.id.ll_txl);
		assertEquals(Arrays.asList("甲工友"), MessageDriver.rows(contacts, R.id.list));

		// The friendship also shows on a's side, and a friend's profile shows the chat button.
		MessageDriver.login(a);
		contacts = AppDriver.open(main, R.id.ll_txl);
		assertEquals(Arrays.asList("乙工友"), MessageDriver.rows(contacts, R.id.list));
		MessageDriver.tap(contacts, R.id.list, "乙工友");
		profile = AppDriver.follow(contacts);
		assertEquals(View.VISIBLE, profile.findViewById(R.id.btnChat).getVisibility());
	}

	@Test
	public void friendGetsARemarkAndIsDeleted() throws Exception {
		String a = AppDriver.newMember("丙工友"), b = AppDriver.newMember("丁工友");
		MainActivity main = MessageDriver.messageTab(a);
		// befriend ends logged in as b, so b's contacts list shows 丙工友 (a).
		MessageDriver.befriend(a, b);
		Activity contacts = AppDriver.open(main, R.id.ll_txl);
		MessageDriver.tap(contacts, R.id.list, "丙工友");
		Activity profile = AppDriver.follow(contacts);
		// The remark set through ll_bz replaces the name both on the profile and in the contacts
		// list.
		Activity edit = AppDriver.open(profile, R.id.ll_bz);
		AppDriver.type(edit, R.id.et_content, "老丙");
		AppDriver.click(edit, R.id.head_right_text);
		AppDriver.back(profile, edit);
		assertTrue(AppDriver.texts(profile.findViewById(R.id.ll_bz)).contains("老丙"));
		contacts = AppDriver.open(main, R.id.ll_txl);
		assertEquals(Arrays.asList("老丙"), MessageDriver.rows(contacts, R.id.list));

		MessageDriver.tap(contacts, R.id.list, "老丙");
		profile = AppDriver.follow(contacts);
		// Deleting finishes the profile and removes the friend from both sides: first b's list,
		// then a's after logging in as a.
		AppDriver.click(profile, R.id.btnDel);
		assertEquals("删除好友成功", ShadowToast.getTextOfLatestToast());
		assertTrue(profile.isFinishing());
		assertEquals(Arrays.asList(), MessageDriver.rows(AppDriver.open(main, R.id.ll_txl), R.id.list));
		MessageDriver.login(a);
		assertEquals(Arrays.asList(), MessageDriver.rows(AppDriver.open(main, R.id.ll_txl), R.id.list));
	}

	@Test
	public void requestRules() throws Exception {
		String a = AppDriver.newMember("戊工友"), b = AppDriver.newMember("己工友");
		MainActivity main = MessageDriver.messageTab(b);
		String cb = MessageDriver.code();
		// 自己的资料：没有添加、发消息、删除按钮
		Activity own = MessageDriver.profile(cb);
		assertEquals(View.GONE, own.findViewById(R.id.tv_btn).getVisibility());
		assertEquals(View.GONE, own.findViewById(R.id.ll_btn).getVisibility());
		// 空的搜索词：不查询
		Activity search = AppDriver.open(AppDriver.open(main, R.id.ll_add), R.id.ll_search);
		// An empty search shows no toast and keeps the empty-result layout hidden.
		AppDriver.click(search, R.id.head_right_text);
		assertEquals(null, ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, search.findViewById(R.id.ll_layout_empty).getVisibility());
		// 没有符合的工友
		AppDriver.type(search, R.id.head_center, "没有这个人" + a);
		// A word with no match shows only 未找到符合条件的数据.
		AppDriver.click(search, R.id.head_right_text);
		assertEquals(Arrays.asList("未找到符合条件的数据"), AppDriver.texts(search.findViewById(R.id.ll_layout_empty)));
		// 拒绝：申请从列表中消失，不成为好友
		MessageDriver.login(a);
		String ca = MessageDriver.code();
		// As a, the request is sent from b's profile, opened by code.
		AppDriver.click(MessageDriver.profile(cb), R.id.tv_btn);
		MessageDriver.login(b);
		Activity add = AppDriver.open(main, R.id.ll_add);
		MessageDriver.tap(add, R.id.list, "戊工友");
		Activity handle = AppDriver.follow(add);
		AppDriver.click(handle, R.id.tv_refuse);
		AppDriver.back(add, handle);
		// Refusing removes the request from b's list and adds no contact.
		assertEquals(Arrays.asList(), MessageDriver.rows(add, R.id.list));
		assertEquals(Arrays.asList(), MessageDriver.rows(AppDriver.open(main, R.id.ll_txl), R.id.list));
		// 对方已申请加我时，我加对方即成为好友，资料页换成好友按钮
		MessageDriver.login(a);
		// a asks again. When b then asks a from a's profile, they become friends at once: the
		// toast reads 已成为好友, and the profile hides tv_btn and shows ll_btn.
		AppDriver.click(MessageDriver.profile(cb), R.id.tv_btn);
		MessageDriver.login(b);
		Activity profile = MessageDriver.profile(ca);
		AppDriver.click(profile, R.id.tv_btn);
		assertEquals("已成为好友", ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, profile.findViewById(R.id.ll_btn).getVisibility());
		assertEquals(View.GONE, profile.findViewById(R.id.tv_btn).getVisibility());
	}
}
