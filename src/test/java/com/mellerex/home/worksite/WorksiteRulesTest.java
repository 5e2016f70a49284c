/*
 * Checks, under Robolectric, the refusals that the worksite screens make before anything is saved,
 * and the cases where clocking in is refused. The create form is submitted again after each field
 * is filled, which shows the order of its checks. Location results are steered through system
 * properties, which are always cleared in finally blocks so that later tests are not affected.
 * Worksite status is set straight at the server through /status/1 and /status/2.
 */
package com.mellerex.home.worksite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;

import com.mellerex.home.AppDriver;
import com.mellerex.home.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The rules the worksite jobs rest on: what the forms refuse and when clocking in is refused. */
@RunWith(RobolectricTestRunner.class)
public class WorksiteRulesTest {

	/**
	 * The toasts show the order of the form's checks: project name, then headcount, then location,
	 * then the relation between the two times. Each check only appears once the one before it
	 * passes.
	 */
	@Test
	public void createFormRefusesEmptyFields() throws Exception {
		Activity card = Worksites.cardHome(AppDriver.newMember("新手"));
		Activity create = Worksites.open(card, card.findViewById(R.id.tv_create));
		ViewGroup rows = create.findViewById(R.id.ll_main);
		create.findViewById(R.id.head_right_text).performClick();
		assertEquals("请填写工程名称", ShadowToast.getTextOfLatestToast());
		Activity name = Worksites.open(create, rows.getChildAt(0));
		name.findViewById(R.id.head_right_text).performClick();
		assertEquals("工地名称不能为空", ShadowToast.getTextOfLatestToast());
		AppDriver.type(name, R.id.et_name, "规则工地");
		name.findViewById(R.id.head_right_text).performClick();
		Worksites.back(create, name);
		create.findViewById(R.id.head_right_text).performClick();
		assertEquals("请选择施工人数", ShadowToast.getTextOfLatestToast());
		// With stub.location.pois empty, the map offers no place, so saving the map screen is
		// refused and it stays open.
		System.setProperty("stub.location.pois", "");
		try {
			Activity map = Worksites.open(create, rows.getChildAt(3));
			map.findViewById(R.id.head_right_text).performClick();
			assertEquals("请选择位置信息", ShadowToast.getTextOfLatestToast());
			assertTrue(!map.isFinishing());
		} finally {
			System.clearProperty("stub.location.pois");
		}
		Worksites.pick(create, Worksites.open(create, rows.getChildAt(1)), 0);
		Worksites.pick(create, Worksites.open(create, rows.getChildAt(2)), 0);
		Activity map = Worksites.open(create, rows.getChildAt(3));
		map.findViewById(R.id.head_right_text).performClick();
		Worksites.back(create, map);
		rows.getChildAt(4).performClick();
		// The open time is 18:00 and the close time, set below, is 08:00. The close time is
		// therefore earlier, and the submit is refused.
		Worksites.time(18, 0);
		Worksites.pick(create, Worksites.open(create, rows.getChildAt(5)), 0);
		rows.getChildAt(6).performClick();
		Worksites.time(8, 0);
		Worksites.pick(create, Worksites.open(create, rows.getChildAt(7)), 0);
		Worksites.pick(create, Worksites.open(create, rows.getChildAt(8)), 0);
		create.findViewById(R.id.head_right_text).performClick();
		assertEquals("签退时间必须大于签到时间", ShadowToast.getTextOfLatestToast());
		assertTrue(!create.isFinishing());
	}

	/**
	 * Covers a failed location, a finished worksite, and switching to a worksite that has not
	 * started.
	 */
	@Test
	public void clockInIsRefused() throws Exception {
		String phone = AppDriver.newMember("迟到者");
		String token = AppDriver.token(phone);
		long id = Worksites.worksite(token, "完工工地");
		Worksites.worksite(token, "未开工地");
		// Status 1 starts the first site so the card home shows it. 未开工地 is left unstarted.
		AppDriver.ok(AppDriver.http("/front/worksite/" + id + "/status/1", null, token));
		Activity card = Worksites.cardHome(phone);
		// An empty street makes locating fail, so submit reports 定位异常 and the address stays empty.
		System.setProperty("stub.location.street", "");
		try {
			Activity clock = Worksites.open(card, card.findViewById(R.id.tv_dk));
			clock.findViewById(R.id.tv_submit).performClick();
			assertEquals("定位异常", ShadowToast.getTextOfLatestToast());
			assertEquals("", AppDriver.text(clock, R.id.tv_address));
			clock.finish();
			// The site is finished at the server while the clock screen is open, so the card only
			// sees it after coming back.
			AppDriver.ok(AppDriver.http("/front/worksite/" + id + "/status/2", null, token));
			Worksites.back(card, clock);
		} finally {
			System.clearProperty("stub.location.street");
		}
		card.findViewById(R.id.tv_dk).performClick();
		assertEquals("当前工地已完工，无法打卡", ShadowToast.getTextOfLatestToast());
		Activity pick = Worksites.open(card, card.findViewById(R.id.tv_change));
		// An unstarted site cannot be picked, and the picker stays open.
		Worksites.row(Worksites.tab(pick, 1), "未开工地").performClick();
		assertEquals("当前工地未开工，无法切换工地打卡", ShadowToast.getTextOfLatestToast());
		assertTrue(!pick.isFinishing());
	}
}
