/*
 * Drives the find-a-job screens under Robolectric: the job home reached through ll_zgz, its
 * category grid and list search, and the detail web page with the calls its "ic" bridge makes into
 * the app. It also covers the list filters by area, category, distance and home town, the two-step
 * job customization, and the member's 求职信息 page. Each test starts from JobDriver.home() with no
 * member logged in and logs one in where a screen needs it. Row data is checked through
 * JobDriver.rows and text, which join TextView texts with " | ".
 */
package com.mellerex.home.job;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.GridView;
import android.widget.ListView;

import com.mellerex.home.AppDriver;
import com.mellerex.home.R;
import com.mellerex.home.activity.MainActivity;
import com.mellerex.home.activity.demand.MapNavigationActivity;
import com.mellerex.home.activity.home.InfoWebActivity;
import com.mellerex.home.activity.job.JobCustomActivity;
import com.mellerex.home.activity.job.JobCustomListActivity;
import com.mellerex.home.activity.job.JobListActivity;
import com.mellerex.home.activity.user.LoginActivity;
import com.mellerex.home.activity.user.UserJobCustomFragment;
import com.mellerex.home.activity.user.UserJobFragment;
import com.mellerex.home.activity.user.UserJobGroupFragment;
import com.mellerex.home.base.MyApplication;
import com.mellerex.home.bean.Citys;
import com.mellerex.home.fragment.HomeFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Find a job (categories, list, detail page and its "ic" bridge) and job customization. */
@RunWith(RobolectricTestRunner.class)
public class JobTest {

	/**
	 * Opens the job home from the main screen's ll_zgz entry; the tests go further through its tab
	 * bar or its grid.
	 */
	private static Activity jobHome(MainActivity m) {
		AppDriver.click(m, R.id.ll_zgz);
		return AppDriver.follow(m);
	}

	@Test
	public void findAJobAndOpenItsPage() throws Exception {
		Activity home = jobHome(JobDriver.home());
		// The recommended jobs are read from the text of the whole view pager, not from a single
		// page.
		assertTrue(JobDriver.text(home.findViewById(R.id.viewpager)).contains("锦江区住宅项目招钢筋工10名")); // 推荐工作
		GridView grid = home.findViewById(R.id.grid_view);
		// text() of a grid cell starts with its label, so the part before the first " | " is the
		// category name, and cell 0 must be 钢筋工.
		assertEquals("钢筋工", JobDriver.text(grid.getChildAt(0)).split(" \\| ")[0]);
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		Activity list = AppDriver.follow(home);
		assertTrue(AppDriver.texts(list).contains("钢筋工"));
		assertTrue(JobDriver.rows(list).contains("锦江区住宅项目招钢筋工10名"));
		assertFalse(JobDriver.rows(list).contains("青羊区商场装修招水电工"));
		// The list opened from a category keeps that category, so searching 水电 inside it finds
		// nothing. The same search in the list from tv_all finds the 水电工 job.
		AppDriver.type(list, R.id.head_center, "水电");
		AppDriver.click(list, R.id.head_right);
		assertTrue(AppDriver.texts(list).contains("暂无数据"));

		AppDriver.click(home, R.id.tv_all);
		list = AppDriver.follow(home);
		AppDriver.type(list, R.id.head_center, "水电");
		AppDriver.click(list, R.id.head_right);
		assertTrue(JobDriver.rows(list).startsWith("青羊区商场装修招水电工"));
		((android.support.v7.widget.RecyclerView) list.findViewById(R.id.recyclerview_recyclerView)).getChildAt(0).performClick();
		Activity web = AppDriver.follow(list);
		assertTrue(AppDriver.texts(web).contains("招找工详情"));
		// With no member logged in, the URL's token parameter is empty (token=&).
		assertTrue(JobDriver.url(web).startsWith("https://www.portal.example/views/findJob/jobSearchDetail.html?flag=2&id=3002&token=&"));
		String page = JobDriver.page(web);
		assertTrue(page.contains("<h1>青羊区商场装修招水电工</h1>"));
		// The page holds its button's call('toMap', …) with the quotes HTML-escaped; the test
		// makes that call directly on the bridge.
		assertTrue(page.contains("call(&#39;toMap&#39;"));

		// 页面上的按钮经 "ic" 调用 app
		InfoWebActivity.JavascriptInterface ic = JobDriver.bridge(web);
		// toMap opens MapNavigationActivity with the latitude in the "lat" extra, compared to
		// within 1e-9.
		ic.toMap("青羊区", 30.67, 104.05);
		Activity map = AppDriver.follow(web);
		assertTrue(map instanceof MapNavigationActivity);
		assertEquals(30.67, map.getIntent().getDoubleExtra("lat", 0), 1e-9);
		// toCompany starts an activity with page=1 and the id as extras; started() reads that
		// intent without opening it.
		ic.toCompany("1101");
		Intent company = JobDriver.started(web);
		assertEquals(1, company.getIntExtra("page", -1));
		assertEquals("1101", company.getStringExtra("id"));
		// toCall opens the dialer with ACTION_DIAL and a tel: URI rather than placing the call.
		ic.toCall("13900000001");
		Intent dial = JobDriver.started(web);
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:13900000001", dial.getDataString());
		// Chat needs a login, so with none it goes to LoginActivity.
		ic.toChat("10010001");
		assertEquals(LoginActivity.class.getName(), JobDriver.started(web).getComponent().getClassName());
		// toShare shows an alert dialog titled 分享： plus its first argument; the pause lets the
		// dialog appear.
		ic.toShare("青羊区商场装修招水电工", "9000 成都", "");
		AppDriver.settle(200);
		assertEquals("分享：青羊区商场装修招水电工", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
	}

	@Test
	public void jobListFilters() throws Exception {
		MainActivity m = JobDriver.home();
		// 首页选城市（选择器同时定位）
		AppDriver.click(m, R.id.tv_location);
		Fragment homeTab = m.getSupportFragmentManager().findFragmentById(R.id.main_content);
		// The city picker lives in HomeFragment's child fragment manager. Picking 成都 sets the city
		// the job list filters by, and settle(1000) gives the choice time to apply.
		JobDriver.pickCity(((HomeFragment) homeTab).getChildFragmentManager(), "成都");
		AppDriver.settle(1000);
		Activity home = jobHome(m);
		JobDriver.tab(home, R.id.ll_tab_nav, 0);
		// Tab 0 of the job home opens JobListActivity.
		JobListActivity list = (JobListActivity) AppDriver.follow(home);
		assertTrue(JobDriver.rows(list).contains("青羊区商场装修招水电工"));

		// Tab 0 of the list opens the area list; the loop clicks the row named 锦江区. The heading
		// then shows that area, and only its job remains.
		JobDriver.tab(list, R.id.ll_tab_nav, 0);
		ListView areas = list.findViewById(R.id.hide_lv_city);
		for (int i = 0; i < areas.getCount(); i++) {
			if ("锦江区".equals(((Citys) areas.getItemAtPosition(i)).getName())) {
				areas.performItemClick(null, i, i);
			}
		}
		AppDriver.settle(500);
		assertTrue(AppDriver.texts(list).contains("锦江区"));
		assertTrue(JobDriver.rows(list).contains("锦江区住宅项目招钢筋工10名"));
		assertFalse(JobDriver.rows(list).contains("青羊区商场装修招水电工"));
		JobDriver.tab(list, R.id.ll_tab_nav, 0);
		areas.performItemClick(null, 0, 0); // 定位的城市：全市

		// The category tab lists 4 types. Type 2 fills the item list with 3 entries, and item 2
		// keeps only the 水电工 job. Reopening the tab and picking 全部 clears the filter before the
		// bottom-bar checks.
		JobDriver.tab(list, R.id.ll_tab_nav, 1);
		ListView types = list.findViewById(R.id.hide_lv_type), items = list.findViewById(R.id.hide_lv_item);
		assertEquals(4, types.getCount()); // 全部 + 3 个大类
		types.performItemClick(null, 2, 2); // 装饰装修
		assertEquals(3, items.getCount()); // 大类本身 + 家装、公装
		items.performItemClick(null, 2, 2); // 公装
		AppDriver.settle(500);
		assertTrue(AppDriver.texts(list).contains("公装"));
		assertTrue(JobDriver.rows(list).contains("青羊区商场装修招水电工"));
		assertFalse(JobDriver.rows(list).contains("锦江区住宅项目招钢筋工10名"));
		JobDriver.tab(list, R.id.ll_tab_nav, 1);
		types.performItemClick(null, 0, 0); // 全部
		AppDriver.settle(500);

		JobDriver.tab(list, R.id.ll_bom_nav, 2); // 附近：按定位的距离
		assertTrue(JobDriver.rows(list).startsWith("锦江区住宅项目招钢筋工10名"));
		JobDriver.tab(list, R.id.ll_bom_nav, 1); // 同乡：未登录的没有
		assertTrue(AppDriver.texts(list).contains("暂无数据"));

		// 同乡：重庆的会员在成都没有同乡发布的工作
		AppDriver.login("13900000003", "123456");
		// With the 重庆 member logged in, tab 1 of the job home opens a new list, whose 同乡 view is
		// empty in 成都. Bottom tab 0 then shows the jobs without that filter.
		JobDriver.tab(home, R.id.ll_tab_nav, 1);
		list = (JobListActivity) AppDriver.follow(home);
		assertTrue(AppDriver.texts(list).contains("暂无数据"));
		JobDriver.tab(list, R.id.ll_bom_nav, 0);
		assertTrue(JobDriver.rows(list).contains("锦江区住宅项目招钢筋工10名"));
	}

	@Test
	public void customizeJobs() throws Exception {
		MainActivity m = JobDriver.home();
		Activity home = jobHome(m);
		JobDriver.tab(home, R.id.ll_tab_nav, 3);
		// Tab 3 (customization) needs a login; without one, the started activity is LoginActivity.
		assertEquals(LoginActivity.class.getName(), JobDriver.started(home).getComponent().getClassName());

		JobDriver.newMember();
		JobDriver.tab(home, R.id.ll_tab_nav, 3);
		Activity step = AppDriver.follow(home);
		// After newMember, tab 3 opens the first step, a multi-choice list of trades.
		assertTrue(step instanceof JobCustomActivity);
		assertTrue(AppDriver.texts(step).containsAll(java.util.Arrays.asList("期望工种", "下一步", "可多选", "钢筋工", "园林工")));
		AppDriver.click(step, R.id.head_right_text);
		// Next with nothing chosen gives 请选择期望选项.
		assertEquals("请选择期望选项", ShadowToast.getTextOfLatestToast());
		android.support.v7.widget.RecyclerView options = step.findViewById(R.id.recyclerview_recyclerView);
		options.getChildAt(0).performClick(); // 钢筋工
		// Rows 0 and 7 both stay chosen, since this step allows several choices.
		options.getChildAt(7).performClick(); // 水电工
		AppDriver.click(step, R.id.head_right_text);
		Activity last = AppDriver.follow(step);
		// Next opens the pay-method step and finishes the trade step.
		assertTrue(step.isFinishing());
		assertTrue(AppDriver.texts(last).containsAll(java.util.Arrays.asList("结算方式", "保存", "点工（元/天）", "面议")));
		options = last.findViewById(R.id.recyclerview_recyclerView);
		options.getChildAt(0).performClick(); // 点工
		options.getChildAt(1).performClick(); // 单选：改为月工
		// Saving opens the matched list. A job shows only if it fits both a chosen trade and the
		// single pay method.
		AppDriver.click(last, R.id.head_right_text);
		Activity matched = AppDriver.follow(last);
		assertTrue(matched instanceof JobCustomListActivity);
		assertTrue(JobDriver.rows(matched).contains("青羊区商场装修招水电工")); // 水电工、月工
		assertFalse(JobDriver.rows(matched).contains("锦江区住宅项目招钢筋工10名")); // 钢筋工但是点工

		// 已定制：直接到匹配的工作；右上按钮重新定制，带出已选的
		JobDriver.tab(home, R.id.ll_tab_nav, 3);
		matched = AppDriver.follow(home);
		assertTrue(matched instanceof JobCustomListActivity);
		// A member who has a customization goes straight to the matched list; head_right there
		// reopens the first step, titled 期望工种.
		AppDriver.click(matched, R.id.head_right);
		step = AppDriver.follow(matched);
		assertTrue(step instanceof JobCustomActivity);
		assertEquals("期望工种", ((android.widget.TextView) step.findViewById(R.id.head_center)).getText().toString());
	}

	@Test
	public void myJobInfo() throws Exception {
		MainActivity m = JobDriver.home();
		JobDriver.newMember();
		// The fresh member's access token is read from the app's user info and passed to
		// AppDriver.http for the calls below.
		String token = MyApplication.getApplication().getUserInfo().getAccessToken();
		// 详情页的"我要报名"按钮：页面用地址里的 token 发出报名
		Activity home = jobHome(m);
		JobDriver.tab(home, R.id.ll_tab_nav, 0);
		Activity list = AppDriver.follow(home);
		((android.support.v7.widget.RecyclerView) list.findViewById(R.id.recyclerview_recyclerView)).getChildAt(0).performClick();
		Activity web = AppDriver.follow(list);
		// The detail URL embeds that same token, between & separators.
		assertTrue(JobDriver.url(web).contains("&token=" + token + "&"));
		assertTrue(JobDriver.page(web).contains("我要报名"));
		JobDriver.bridge(web).toChat("10010001");
		// When logged in, toChat starts an activity carrying the id extra instead of
		// LoginActivity.
		assertEquals("10010001", JobDriver.started(web).getStringExtra("id"));
		// Applying to a job and joining team-up 3101 are posted straight to the server with the
		// token, so the 求职信息 page has data to show.
		AppDriver.http("/front/job/apply", "{\"jobId\":3001}", token);
		AppDriver.http("/front/jobgroup/apply", "{\"jobId\":3101}", token); // one of the two team-ups

		m.clickTab(4);
		// clickTab(4) then ll_qzxx opens 求职信息. Its UserJobFragment lists the applied job first.
		AppDriver.click(m, R.id.ll_qzxx);
		FragmentActivity mine = (FragmentActivity) AppDriver.follow(m);
		assertTrue(AppDriver.texts(mine).contains("求职信息"));
		assertTrue(JobDriver.text(JobDriver.fragment(mine, UserJobFragment.class)).startsWith("锦江区住宅项目招钢筋工10名 |"));
		// Nav tab 1 shows UserJobGroupFragment.
		JobDriver.tab(mine, R.id.ll_nav, 1);
		String groups = JobDriver.text(JobDriver.fragment(mine, UserJobGroupFragment.class));
		assertTrue(groups.contains("钢筋班组拼团"));
		assertFalse(groups.contains("木工班组找人")); // only the team-ups the member joined
		// Nav tab 2 shows UserJobCustomFragment, empty before any customization.
		JobDriver.tab(mine, R.id.ll_nav, 2);
		assertTrue(JobDriver.text(JobDriver.fragment(mine, UserJobCustomFragment.class)).contains("暂无数据")); // 还没有定制

		// The custom filters on categoryItemName. Its param is a JSON array holding 钢筋工, itself
		// sent as a string inside the JSON body. The page is then opened again so the fragment
		// loads the new data.
		AppDriver.http("/front/job/custom",
				"{\"customs\":[{\"property\":\"categoryItemName\",\"param\":\"[\\\"钢筋工\\\"]\"}]}", token);
		m.clickTab(4);
		AppDriver.click(m, R.id.ll_qzxx);
		mine = (FragmentActivity) AppDriver.follow(m);
		JobDriver.tab(mine, R.id.ll_nav, 2);
		String custom = JobDriver.text(JobDriver.fragment(mine, UserJobCustomFragment.class));
		// The custom list now starts with the 钢筋工 job and leaves out the 水电工 job.
		assertTrue(custom.startsWith("锦江区住宅项目招钢筋工10名 |"));
		assertFalse(custom.contains("青羊区商场装修招水电工"));
	}
}
