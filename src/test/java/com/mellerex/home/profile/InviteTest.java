/*
 * Drives the real app under Robolectric to check the 我的 tab's promotion center against the server
 * the tests reach over HTTP. Each test registers fresh members, logs in through Profiles.myTab and
 * walks screens with AppDriver, checking shown text and toasts. Registrations carry a
 * generalizeId, which builds a two-level chain of invitees for the counts and lists to show.
 */
package com.mellerex.home.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

import com.mellerex.home.AppDriver;
import com.mellerex.home.R;
import com.mellerex.home.activity.MainActivity;
import com.mellerex.home.activity.user.UserCodeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Job 19: invitations through my link and the extension center of the 我的 tab, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class InviteTest {

	/**
	 * Builds the chain me, then 徒弟甲, then 徒孙乙. The center's member count of 2 takes in both
	 * levels. The invitation list shows only the 1 direct invitee, and that row opens the
	 * invitee's own list, where 徒孙乙 appears.
	 */
	@Test
	public void membersRegisteredThroughMyLinkAreMyInvitees() throws Exception {
		String phone = AppDriver.newMember("老孙");
		// The id is read from a login by phone and is the generalizeId that later registrations
		// carry.
		long me = Profiles.id(phone);
		// the link of my QR code and share opens the stand-in's register page, which registers with generalizeId
		String page = AppDriver.http("/views/register/register.html?generalizeId=" + me, null, null);
		assertTrue(page.contains("老孙 邀请您加入") && page.contains("generalizeId:\"" + me + "\""));
		// The trailing JSON fragment sends generalizeId = my id with the registration, linking
		// this member to me.
		String invitee = AppDriver.newMember(AppDriver.newPhone(), "徒弟甲", "123456", ",\"generalizeId\":" + me);
		// This member points at the invitee's id, not mine, which gives the second level of the
		// chain.
		AppDriver.newMember(AppDriver.newPhone(), "徒孙乙", "123456", ",\"generalizeId\":" + Profiles.id(invitee));

		MainActivity main = Profiles.myTab(phone);
		Activity center = AppDriver.open(main, R.id.ll_tgzx);
		assertEquals("2", AppDriver.text(center, R.id.tv_numMember));
		assertEquals("0.0", AppDriver.text(center, R.id.tv_totalIncome));
		// The quick-invite entry is only checked to open the QR code screen.
		assertTrue(AppDriver.open(center, R.id.ll_ksyq) instanceof UserCodeActivity);
		Activity list = AppDriver.open(center, R.id.ll_yqjl);
		assertEquals("1人", AppDriver.text(list, R.id.tv_number));
		RecyclerView rows = list.findViewById(R.id.recyclerview_recyclerView);
		assertEquals(1, rows.getAdapter().getItemCount());
		assertTrue(AppDriver.find(AppDriver.row(rows, 0), "徒弟甲") != null);
		// The click starts another activity, and AppDriver.follow takes it from the list screen.
		AppDriver.row(rows, 0).performClick();
		Activity sub = AppDriver.follow(list);
		assertEquals("徒弟甲", AppDriver.text(sub, R.id.tv_name));
		assertTrue(AppDriver.find(AppDriver.row((RecyclerView) sub.findViewById(R.id.recyclerview_recyclerView), 0), "徒孙乙") != null);
	}

	/** No income yet: the balance refuses a withdrawal, the order pages are empty, the activities are to come. */
	@Test
	public void balanceAndOrdersAreEmpty() throws Exception {
		MainActivity main = Profiles.myTab(AppDriver.newMember("小冯"));
		Activity center = AppDriver.open(main, R.id.ll_tgzx);
		AppDriver.click(center, R.id.ll_tghd);
		// The promotion-activities entry opens no screen and only shows this toast.
		assertEquals("敬请期待", ShadowToast.getTextOfLatestToast());
		Activity balance = AppDriver.open(center, R.id.ll_ljsy);
		AppDriver.click(balance, R.id.tv_tx);
		// With nothing earned, the withdraw button refuses by toast.
		assertEquals("提现金额不足", ShadowToast.getTextOfLatestToast());
		assertTrue(AppDriver.texts(balance).contains("暂无订单"));
		Activity orders = AppDriver.open(center, R.id.ll_wjssy);
		assertTrue(AppDriver.texts(orders).contains("暂无订单"));
		// A fresh member has no invitees, so the list counts 0人.
		assertEquals("0人", AppDriver.text(AppDriver.open(center, R.id.ll_yqjl), R.id.tv_number));
	}
}
