/*
 * Runs the worksite attendance flows end to end under Robolectric: creating a site, managing my
 * sites and their members, clocking in, and monthly records. Each test registers a fresh member
 * and often prepares sites straight at the server with Worksites.worksite and /status calls. It
 * then starts from the card home via Worksites.cardHome and compares screens with the server's
 * JSON. Network results arrive asynchronously, so the tests wait with AppDriver.until or settle
 * before asserting.
 */
package com.mellerex.home.worksite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.mellerex.home.AppDriver;
import com.mellerex.home.R;
import com.mellerex.home.util.DateUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The worksite attendance jobs, each from the app's start against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class WorksiteTest {

	/**
	 * Fills the nine rows of the create form in order. The new site must then appear unstarted
	 * among my sites, with the chosen values on its info screen.
	 */
	@Test
	public void createAWorksite() throws Exception {
		Activity card = Worksites.cardHome(AppDriver.newMember("包工头"));
		assertEquals(View.VISIBLE, card.findViewById(R.id.ll_work0).getVisibility());
		Activity create = Worksites.open(card, card.findViewById(R.id.tv_create));
		ViewGroup rows = create.findViewById(R.id.ll_main);
		Activity name = Worksites.open(create, rows.getChildAt(0));
		AppDriver.type(name, R.id.et_name, "天府广场工地");
		name.findViewById(R.id.head_right_text).performClick();
		Worksites.back(create, name);
		Worksites.pick(create, Worksites.open(create, rows.getChildAt(1)), 0);
		Worksites.pick(create, Worksites.open(create, rows.getChildAt(2)), 1);
		Activity map = Worksites.open(create, rows.getChildAt(3));
		// Saves the map's default place, which the info screen later shows as 天府广场.
		map.findViewById(R.id.head_right_text).performClick();
		Worksites.back(create, map);
		rows.getChildAt(4).performClick();
		Worksites.time(8, 0);
		Worksites.pick(create, Worksites.open(create, rows.getChildAt(5)), 5);
		rows.getChildAt(6).performClick();
		Worksites.time(18, 0);
		Worksites.pick(create, Worksites.open(create, rows.getChildAt(7)), 5);
		Worksites.pick(create, Worksites.open(create, rows.getChildAt(8)), 0);
		create.findViewById(R.id.head_right_text).performClick();
		AppDriver.until(create::isFinishing);
		assertEquals("创建成功", ShadowToast.getTextOfLatestToast());

		Activity list = Worksites.open(card, card.findViewById(R.id.tv_my));
		View row = Worksites.row(Worksites.tab(list, 1), "天府广场工地");
		assertNotNull(Worksites.find(row, "未开工"));
		Activity info = Worksites.open(list, row);
		// Traced picks: row 1 at index 0 gives 100人 and row 2 at index 1 gives 5000-10000平米. Index
		// 5 in both delay lists gives 不延迟, and row 8 at index 0 gives 100米.
		assertEquals("100人 5000-10000平米 天府广场 08:00 不延迟 18:00 不延迟 100米", String.join(" ", AppDriver.text(info, R.id.tv_number),
				AppDriver.text(info, R.id.tv_area), AppDriver.text(info, R.id.tv_address), AppDriver.text(info, R.id.tv_open_time),
				AppDriver.text(info, R.id.tv_open_time_delay), AppDriver.text(info, R.id.tv_close_time),
				AppDriver.text(info, R.id.tv_close_time_delay), AppDriver.text(info, R.id.tv_colock_scope)));
	}

	/**
	 * Starts 一号, deletes 二号, and starts then finishes 三号. Each step waits for its toast before the
	 * next row is used.
	 */
	@Test
	public void manageMyWorksites() throws Exception {
		String phone = AppDriver.newMember("老板");
		String token = AppDriver.token(phone);
		for (String n : new String[] { "一号工地", "二号工地", "三号工地" }) Worksites.worksite(token, n);
		// Only the fourth site is started at the server, and the card home shows it.
		AppDriver.ok(AppDriver.http("/front/worksite/" + Worksites.worksite(token, "四号工地") + "/status/1", null, token));
		Activity card = Worksites.cardHome(phone);
		assertEquals("四号工地", AppDriver.text(card, R.id.tv_name));

		Activity list = Worksites.open(card, card.findViewById(R.id.tv_my));
		RecyclerView mine = Worksites.tab(list, 1);
		Worksites.row(mine, "一号工地").findViewById(R.id.tv_open).performClick();
		assertEquals("是否确认项目开工", AppDriver.confirm());
		AppDriver.until(() -> "工地已开工".equals(ShadowToast.getTextOfLatestToast()));
		Worksites.row(mine, "二号工地").findViewById(R.id.tv_delete).performClick();
		assertEquals("是否确认删除项目", AppDriver.confirm());
		AppDriver.until(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
		Worksites.row(mine, "三号工地").findViewById(R.id.tv_open).performClick();
		AppDriver.confirm();
		AppDriver.until(() -> "工地已开工".equals(ShadowToast.getTextOfLatestToast()));
		Worksites.row(mine, "三号工地").findViewById(R.id.tv_finish).performClick();
		assertEquals("是否确认项目完工", AppDriver.confirm());
		AppDriver.until(() -> "工地已完工".equals(ShadowToast.getTextOfLatestToast()));
		AppDriver.settle(500);
		// Deleting 二号工地 leaves 3 rows.
		assertEquals(3, mine.getAdapter().getItemCount());
		assertNotNull(Worksites.find(Worksites.row(mine, "三号工地"), "已完工"));
		String server = AppDriver.http("/front/worksite/list?size=100", null, token);
		// [^{}] keeps the match inside one JSON object, so status 2 must belong to 三号工地 whichever
		// side of the name it sits on.
		assertTrue(server, !server.contains("二号工地") && server.matches(".*\"status\":2,[^{}]*三号工地.*|.*三号工地[^{}]*\"status\":2.*"));

		// 切换工地：已完工的不能选，选中进行中的一号工地后卡片换成它
		Activity pick = Worksites.open(card, card.findViewById(R.id.tv_change));
		RecyclerView mine1 = Worksites.tab(pick, 1);
		// A finished site is refused by the picker.
		Worksites.row(mine1, "三号工地").performClick();
		assertEquals("当前工地已完工，无法切换工地打卡", ShadowToast.getTextOfLatestToast());
		Worksites.row(mine1, "一号工地").performClick();
		Worksites.back(card, pick);
		// The card reloads after the return, and settle lets it show the chosen site.
		AppDriver.settle(500);
		assertEquals("一号工地", AppDriver.text(card, R.id.tv_name));
	}

	/**
	 * The owner finds a worker by search, adds them, then removes them by long press. The member
	 * list goes from 1 row to 2 and back to 1.
	 */
	@Test
	public void membersOfAWorksite() throws Exception {
		String phone = AppDriver.newMember("工长");
		String token = AppDriver.token(phone);
		Worksites.worksite(token, "成员工地");
		String worker = AppDriver.newMember("小张");
		// The worker's code is cut from their login response and used as the first search key.
		String code = AppDriver.ok(AppDriver.http("/front/member/login", "{\"username\":\"" + worker + "\",\"password\":\"123456\"}", null))
				.replaceAll(".*\"code\":\"([^\"]+)\".*", "$1");
		Activity card = Worksites.cardHome(phone);
		Activity list = Worksites.open(card, card.findViewById(R.id.tv_my));
		Activity info = Worksites.open(list, Worksites.row(Worksites.tab(list, 1), "成员工地"));
		assertEquals("成员工地", AppDriver.text(info, R.id.tv_name));
		Activity members = Worksites.open(info, info.findViewById(R.id.ll_user));
		RecyclerView rows = members.findViewById(R.id.recyclerview_recyclerView);
		// The list loads asynchronously; at first only the owner is a member, so 1 row.
		AppDriver.until(() -> rows.getAdapter().getItemCount() == 1);

		Activity search = Worksites.open(members, members.findViewById(R.id.head_right_text));
		// Searching with an empty key is refused.
		search.findViewById(R.id.head_right_text).performClick();
		assertEquals("请输入搜索关键字", ShadowToast.getTextOfLatestToast());
		AppDriver.type(search, R.id.head_center, code);
		AppDriver.click(search, R.id.head_right_text);
		RecyclerView found = search.findViewById(R.id.recyclerView);
		// The search by code must find exactly one member. It is then repeated by phone before
		// adding.
		AppDriver.until(() -> found.getAdapter().getItemCount() == 1);
		AppDriver.type(search, R.id.head_center, worker);
		AppDriver.click(search, R.id.head_right_text);
		Worksites.row(found, "小张").findViewById(R.id.tv_add).performClick();
		assertEquals("确认添加成员", AppDriver.confirm());
		AppDriver.until(() -> "添加成功".equals(ShadowToast.getTextOfLatestToast()));
		// After adding, the row shows tv_adds.
		assertEquals(View.VISIBLE, Worksites.row(found, "小张").findViewById(R.id.tv_adds).getVisibility());

		// The members screen is opened again so its list includes the added worker, which makes 2
		// rows.
		members = Worksites.open(info, info.findViewById(R.id.ll_user));
		RecyclerView rows2 = members.findViewById(R.id.recyclerview_recyclerView);
		AppDriver.until(() -> rows2.getAdapter().getItemCount() == 2);
		Worksites.row(rows2, "小张").performLongClick();
		assertEquals("确认删除成员", AppDriver.confirm());
		AppDriver.until(() -> "移除成功".equals(ShadowToast.getTextOfLatestToast()));
		AppDriver.until(() -> rows2.getAdapter().getItemCount() == 1);
		assertEquals(1, rows2.getAdapter().getItemCount());
	}

	/**
	 * Clocks in with a note and one gallery photo. The card then offers 签退 and counts 1. The
	 * server's calendar holds the note, the street and an uploaded image.
	 */
	@Test
	public void clockIn() throws Exception {
		String phone = AppDriver.newMember("打卡人");
		String token = AppDriver.token(phone);
		AppDriver.ok(AppDriver.http("/front/worksite/" + Worksites.worksite(token, "打卡工地") + "/status/1", null, token));
		AppDriver.picture("site.png");
		Activity card = Worksites.cardHome(phone, 0);
		assertEquals("签到", AppDriver.text(card, R.id.tv_dk));
		Activity clock = Worksites.open(card, card.findViewById(R.id.tv_dk));
		assertEquals("打卡工地", AppDriver.text(clock, R.id.tv_name));
		assertEquals("人民中路一段", AppDriver.text(clock, R.id.tv_address));
		AppDriver.type(clock, R.id.et_content, "今天浇筑三楼楼板");
		android.widget.GridView grid = clock.findViewById(R.id.grid_view);
		// The first grid cell is built through the adapter, and its ll_main is tapped to open the
		// picture choice.
		grid.getAdapter().getView(0, null, grid).findViewById(R.id.ll_main).performClick();
		AppDriver.settle(300);
		AppDriver.choose("从相册中选择");
		Activity gallery = AppDriver.follow(clock);
		// The gallery's list is found by its type, not by an id.
		ListView photos = (ListView) AppDriver.find(gallery.getWindow().getDecorView(), ListView.class::isInstance);
		// populateItems creates the list's views so that the item click has a view to pass.
		shadowOf(photos).populateItems();
		photos.performItemClick(photos.getAdapter().getView(0, null, photos), 0, 0);
		Worksites.find(gallery.getWindow().getDecorView(), "确定").performClick();
		AppDriver.settle(300);
		// With one photo chosen, the grid holds 2 cells.
		assertEquals(2, grid.getAdapter().getCount());
		clock.findViewById(R.id.tv_submit).performClick();
		AppDriver.until(clock::isFinishing);
		assertEquals("签到成功", ShadowToast.getTextOfLatestToast());
		Worksites.back(card, clock);
		// The card refreshes asynchronously after the return, so this waits for the button to read
		// 签退.
		AppDriver.until(() -> "签退".equals(AppDriver.text(card, R.id.tv_dk)));
		assertEquals("签退", AppDriver.text(card, R.id.tv_dk));
		assertEquals("1", AppDriver.text(card, R.id.tv_dk_number));
		String server = AppDriver.http("/front/worksite/clock/calendar", null, token);
		assertTrue(server, server.contains("今天浇筑三楼楼板") && server.contains("\"startAdr\":\"人民中路一段\"") && server.contains("/uploads/"));
	}

	/**
	 * A clock-in posted at the server shows in this month's records, and the previous month has
	 * none. Today's row opens the record with its address and remark.
	 */
	@Test
	public void myRecordsByMonth() throws Exception {
		String phone = AppDriver.newMember("记录人");
		String token = AppDriver.token(phone);
		long id = Worksites.worksite(token, "记录工地");
		AppDriver.ok(AppDriver.http("/front/worksite/" + id + "/status/1", null, token));
		// Posts the clock-in straight to the server with the remark 早班 and the street the record
		// must show.
		AppDriver.ok(AppDriver.http("/front/worksite/clock", "{\"id\":" + id + ",\"address\":\"人民中路一段\",\"descri\":\"早班\",\"lat\":30.657,\"lng\":104.066}", token));
		Activity card = Worksites.cardHome(phone);
		Activity records = Worksites.open(card, card.findViewById(R.id.tv_dk_list));
		// The records screen opens on the current month, formatted yyyy-MM.
		String month = new SimpleDateFormat("yyyy-MM").format(new Date());
		assertEquals(month, AppDriver.text(records, R.id.tv_month));
		assertEquals("记录工地", AppDriver.text(records, R.id.tv_name));
		assertEquals("1", AppDriver.text(records, R.id.tv_number4));
		records.findViewById(R.id.iv_areduce).performClick();
		AppDriver.until(() -> !month.equals(AppDriver.text(records, R.id.tv_month)));
		// DateUtils.getLastMonth gives the month string expected after one step back.
		assertEquals(DateUtils.getLastMonth(month), AppDriver.text(records, R.id.tv_month));
		assertEquals("0", AppDriver.text(records, R.id.tv_number4));
		records.findViewById(R.id.iv_add).performClick();
		AppDriver.until(() -> month.equals(AppDriver.text(records, R.id.tv_month)));
		RecyclerView days = records.findViewById(R.id.recyclerView);
		// Rows start at 0 for the first day of the month, so on the 15th today's row is index 14.
		View today = AppDriver.row(days, Calendar.getInstance().get(Calendar.DAY_OF_MONTH) - 1);
		assertEquals(new SimpleDateFormat("dd日").format(new Date()), ((TextView) today.findViewById(R.id.tv_day)).getText().toString());
		Activity record = Worksites.open(records, today);
		assertEquals("人民中路一段", AppDriver.text(record, R.id.tv_address));
		assertEquals("早班", AppDriver.text(record, R.id.tv_remark));
	}
}
