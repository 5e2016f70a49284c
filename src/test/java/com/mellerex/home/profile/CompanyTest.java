/*
 * Covers the company account screens reached from the 我的 and 首页 tabs, checked against toasts,
 * started activities and what the server stored. myTab switches the job entries on before opening
 * a logged-in member's tab; createForm and fill walk the join screen, the agreement tick and the
 * create form. One test limits OkGo's dispatcher to one blocked request to show that a request
 * cancelled with its fragment never calls back.
 */
package com.mellerex.home.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.widget.ListView;

import com.lzy.okgo.OkGo;
import com.mellerex.home.AppDriver;
import com.mellerex.home.R;
import com.mellerex.home.activity.MainActivity;
import com.mellerex.home.activity.home.InfoWebActivity;
import com.mellerex.home.activity.user.CompanyAgreementWebActivity;
import com.mellerex.home.activity.user.CompanyCreateStateActivity;
import com.mellerex.home.activity.user.CompanyJoinActivity;
import com.mellerex.home.activity.user.LoginActivity;
import com.mellerex.home.activity.user.MemberAuthenticationActivity;
import com.mellerex.home.activity.user.UserCodeActivity;
import com.mellerex.home.base.MyApplication;
import com.mellerex.home.fragment.MyFragment;

import java.io.IOException;
import java.util.concurrent.CountDownLatch;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.BufferedSink;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Job 18: a company account from the 我的 tab (shown when the stand-in's config.json says job: true), against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CompanyTest {

	/** 我的 tab of a logged-in member, with the job and company entries on (as AppLoadActivity sets them from config.json). */
	static MainActivity myTab(String phone) {
		// Set before Profiles.myTab builds the tab, so the tab is drawn with ll_qyxx and the other
		// job entries.
		MyApplication.getApplication().setShow(true);
		return Profiles.myTab(phone);
	}

	/** CompanyJoinActivity → agree → CompanyCreateActivity. */
	static Activity createForm(MainActivity main) {
		Activity join = AppDriver.open(main, R.id.ll_qyxx);
		// tv_check ticks the agreement first; companyFormRules shows an unticked agreement being
		// refused.
		AppDriver.click(join, R.id.tv_check);
		return AppDriver.open(join, R.id.tv_sj);
	}

	/** Fills the company form: nature and scale through CompanySelectActivity, the first region of each level. */
	static void fill(Activity create, String name, String code) {
		AppDriver.type(create, R.id.et_name, name);
		AppDriver.type(create, R.id.et_code, code);
		// Each select screen opens from its field, item 1 of its list is picked and back returns
		// to the form; createACompanyAccount expects this to give 私企 and 100-499人.
		for (int id : new int[] {R.id.tv_xz, R.id.tv_model}) {
			Activity select = AppDriver.open(create, id);
			AppDriver.clickItem((ListView) select.findViewById(R.id.lv_listView), 1);
			AppDriver.back(create, select);
		}
		AppDriver.click(create, R.id.tv_city);
		// The province, city and area lists show on the same screen in turn; each one shown gets
		// its first item, and a level not shown is skipped.
		for (int id : new int[] {R.id.hide_lv_province, R.id.hide_lv_city, R.id.hide_lv_area})
			if (create.findViewById(id).isShown()) AppDriver.clickItem((ListView) create.findViewById(id), 0);
		AppDriver.type(create, R.id.et_address, "人民南路100号");
		AppDriver.type(create, R.id.et_fw, "建筑劳务分包");
		AppDriver.type(create, R.id.et_member_name, "钱经理");
		AppDriver.type(create, R.id.et_user_name, "钱大");
	}

	@Test
	public void createACompanyAccount() throws Exception {
		String phone = AppDriver.newMember("小钱");
		MainActivity main = myTab(phone);
		assertEquals("升级为企业账户", AppDriver.text(main, R.id.tv_qyxx));
		Activity create = createForm(main);
		// The phone in the name makes the company new on each run, since the server refuses a
		// company already in.
		String name = "鑫达建筑劳务" + phone;
		// The credit code takes the phone from its fourth digit on, for the same reason.
		fill(create, name, "91510100MA" + phone.substring(3));
		assertEquals("私企", AppDriver.text(create, R.id.tv_xz));
		assertEquals("100-499人", AppDriver.text(create, R.id.tv_model));
		// The contact phone comes from the logged-in member, not from typing.
		assertEquals(phone, AppDriver.text(create, R.id.et_member_phone));
		// Kept to compare with the company page the server renders later.
		String where = AppDriver.text(create, R.id.tv_city);
		Activity next = AppDriver.open(create, R.id.tv_next);
		AppDriver.picture("idfront.png", ProfileTest.FRONT);
		AppDriver.back(next, AppDriver.open(next, R.id.iv_image_zm));
		// A tag on the image view is the sign the picked ID image was kept.
		assertNotNull(next.findViewById(R.id.iv_image_zm).getTag());
		AppDriver.picture("licence.png");
		next.findViewById(R.id.iv_image_zz).performClick();
		AppDriver.choose("从相册中选择");
		Profiles.pickPicture(AppDriver.follow(next), "licence.png");
		// The licence goes through the choice dialog and the gallery instead; until waits for the
		// tag, which is set asynchronously.
		AppDriver.until(() -> next.findViewById(R.id.iv_image_zz).getTag() != null);
		Activity state = AppDriver.open(next, R.id.tv_next);
		assertEquals("提交成功，请等待审核", ShadowToast.getTextOfLatestToast());
		assertEquals(phone, AppDriver.text(state, R.id.tv_qyzh));
		assertEquals("同APP登录密码", AppDriver.text(state, R.id.tv_qymm));

		// Reads the member's company record with the token; state 1 is what the server holds after
		// this submission.
		String held = AppDriver.ok(AppDriver.http("/front/business/member/info", null, ProfileTest.user().getAccessToken()));
		assertTrue(held, held.contains("\"state\":1"));
		// The leading .* is greedy, so the regex keeps the number after the last "id": in the
		// answer, taken as the company id for its public page.
		String page = AppDriver.http("/views/findEquipment/enterpriseDetails.html?id=" + held.replaceAll(".*\"id\":(\\d+).*", "$1"), null, null);
		assertTrue(page.contains(name) && page.contains("审核中"));
		// The area is the last space-separated part of the region text, e.g. "A B C" gives "C";
		// the page must show it with no digit before it.
		String area = where.substring(where.lastIndexOf(' ') + 1);
		assertTrue(page, page.contains("<b>公司规模：</b>100-499人") && page.contains("<b>经营范围：</b>建筑劳务分包")
				&& page.matches("(?s).*<b>所在地：</b>[^<0-9]*" + area + "</p>.*")); // the region by name
		// Resuming reloads the entry, which now reads 企业信息 and opens the state screen instead of
		// the join screen.
		Profiles.resume(main);
		assertEquals("企业信息", AppDriver.text(main, R.id.tv_qyxx));
		assertTrue(AppDriver.open(main, R.id.ll_qyxx) instanceof CompanyCreateStateActivity);
	}

	/** The agreement must be ticked; every form field is checked, the server refuses a company already in; a licence is needed. */
	@Test
	public void companyFormRules() throws Exception {
		MainActivity main = myTab(AppDriver.newMember("小孔"));
		Activity join = AppDriver.open(main, R.id.ll_qyxx);
		// tv_cj with the agreement unticked is refused with a toast.
		AppDriver.click(join, R.id.tv_cj);
		assertEquals("您未同意协议条款", ShadowToast.getTextOfLatestToast());
		Activity agreement = AppDriver.open(join, R.id.tv_xy);
		assertEquals(5, agreement.getIntent().getIntExtra("page", 0));
		AppDriver.click(join, R.id.tv_check);
		Activity create = AppDriver.open(join, R.id.tv_sj);
		// An empty form stops at the first check, the company name.
		AppDriver.click(create, R.id.tv_next);
		assertEquals("企业名称不能为空", ShadowToast.getTextOfLatestToast());
		fill(create, "成都建工劳务有限公司", "91510100MA6C000009");
		// A seven-digit legal-person phone is refused; cleared below, the empty field passes and
		// the form goes on to the server.
		AppDriver.type(create, R.id.et_phone, "1380000");
		AppDriver.click(create, R.id.tv_next);
		assertEquals("法人手机号码格式不正确", ShadowToast.getTextOfLatestToast());
		AppDriver.type(create, R.id.et_phone, "");
		AppDriver.click(create, R.id.tv_next);
		// This name and code belong to a company the server already holds, and its refusal comes
		// back as a toast.
		assertEquals("该企业已入驻", ShadowToast.getTextOfLatestToast());
		// nanoTime makes the name new so the form moves on to the picture step.
		AppDriver.type(create, R.id.et_name, "宏达劳务" + System.nanoTime());
		Activity next = AppDriver.open(create, R.id.tv_next);
		AppDriver.click(next, R.id.tv_next);
		assertEquals("请上传营业执照复印件或扫描件", ShadowToast.getTextOfLatestToast());
		// Without a licence the picture step stays open and nothing is submitted.
		assertFalse(next.isFinishing());
	}

	/** A member whose company the server has approved: the entry opens its page, the 入驻协议 link the agreement. */
	@Test
	public void anApprovedCompanyOpensItsPageAndAgreement() {
		// A member the server holds with an approved company; the entry opens InfoWebActivity with
		// page 1 and the company's id.
		MainActivity main = myTab("13900000001");
		Activity page = AppDriver.open(main, R.id.ll_qyxx);
		assertTrue(page instanceof InfoWebActivity);
		assertEquals(1, page.getIntent().getIntExtra("page", 0));
		assertEquals("1101", page.getIntent().getStringExtra("id"));
		assertTrue(AppDriver.open(main, R.id.tv_xy) instanceof CompanyAgreementWebActivity);
		// 协议请求未返回时 我的 页已去：请求随页取消，不再回调。一个写不完的请求占住唯一的连接，协议请求只能排队
		Fragment my = main.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof MyFragment).findFirst().get();
		// Counted down in finally so the blocked request body returns and its dispatcher thread is
		// freed.
		CountDownLatch hold = new CountDownLatch(1);
		// With one request allowed, the blocking call below takes the only slot and the agreement
		// request can only wait in the queue.
		OkGo.client.dispatcher().setMaxRequests(1);
		try {
			OkGo.client.newCall(new Request.Builder().url("http://api.app.example/x").post(new RequestBody() {
				public MediaType contentType() {
					return null;
				}

				// Blocks until hold is released, so the call keeps its slot as long as the test
				// needs.
				public void writeTo(BufferedSink sink) {
					try {
						hold.await();
					} catch (InterruptedException e) {
					}
				}
			}).build()).enqueue(new Callback() {
				public void onFailure(Call call, IOException e) {
				}

				public void onResponse(Call call, Response response) {
				}
			});
			main.findViewById(R.id.tv_xy).performClick();
			// commitNow removes the fragment at once, while the agreement request is still queued,
			// so the request goes with the page.
			main.getSupportFragmentManager().beginTransaction().remove(my).commitNow();
		} finally {
			hold.countDown();
			// 64 is OkHttp's default limit, restored so later tests are not held to one request.
			OkGo.client.dispatcher().setMaxRequests(64);
		}
		AppDriver.settle(500);
		// After the slot frees, the settle gives a late answer time to arrive; no started activity
		// shows the cancelled request never called back.
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	/** The 首页 tab's 实名, 企业 and banner entries lead to the same screens; without a user, to the login where a user is needed. */
	@Test
	public void homeEntriesLeadToTheSameScreens() throws Exception {
		// A null phone gives the tabs without a logged-in member, so entries that need one lead to
		// login.
		MainActivity main = home(null);
		Activity join = AppDriver.open(main, R.id.ll_qy);
		assertTrue(join instanceof CompanyJoinActivity);
		AppDriver.click(join, R.id.tv_check);
		// The join screen opens without a user; only going on to the form needs a login.
		assertTrue(AppDriver.open(join, R.id.tv_sj) instanceof LoginActivity);
		assertTrue(AppDriver.open(main, R.id.ll_sm) instanceof LoginActivity);
		// The same entries again, now with a new member, reach their own screens.
		main = home(AppDriver.newMember("小何"));
		assertTrue(AppDriver.open(main, R.id.ll_sm) instanceof MemberAuthenticationActivity);
		assertTrue(AppDriver.open(main, R.id.ll_qy) instanceof CompanyJoinActivity);
		assertTrue(AppDriver.open(main, R.id.iv_banner) instanceof UserCodeActivity);
	}

	/**
	 * Opens the 我的 tab as myTab does, then taps the first tab in ll_tab to switch to 首页 and
	 * settles so its entries are ready.
	 */
	static MainActivity home(String phone) {
		MainActivity main = myTab(phone);
		((ViewGroup) main.findViewById(R.id.ll_tab)).getChildAt(0).performClick();
		AppDriver.settle(300);
		return main;
	}
}
