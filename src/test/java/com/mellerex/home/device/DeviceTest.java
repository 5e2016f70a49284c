/*
 * Exercises the device rental screens opened from the home's device entry. The tests cover the
 * device and rent request lists with their province, city, type and status filters and their
 * keyword search, the vendor list, and the web detail pages with their JavaScript bridge. The
 * helpers devices, openRow and pick hide the steps of opening the screen, clicking a visible row
 * and following the started activity, and choosing a value in one of the drop-down filters. The
 * last test collects a device and a rent request over HTTP as a new member, checks both under "my
 * device info", and cancels the device there by long press.
 */
package com.mellerex.home.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import com.mellerex.home.AppDriver;
import com.mellerex.home.R;
import com.mellerex.home.activity.MainActivity;
import com.mellerex.home.activity.device.DeviceFBQZActivity;
import com.mellerex.home.activity.device.DeviceFBSBActivity;
import com.mellerex.home.activity.device.DeviceQZFragment;
import com.mellerex.home.activity.device.DeviceSBFragment;
import com.mellerex.home.activity.user.UserDeviceFBFragment;
import com.mellerex.home.activity.user.UserDeviceQZFragment;
import com.mellerex.home.base.MyApplication;
import com.mellerex.home.bean.Citys;
import com.mellerex.home.job.JobDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Device rental: devices, rent requests, vendors, their detail pages; the devices a member collected. */
@RunWith(RobolectricTestRunner.class)
public class DeviceTest {

	private static FragmentActivity devices(MainActivity m) {
		AppDriver.click(m, R.id.ll_zsb);
		// Returns the activity the tap started, which the shadow records but does not create on
		// its own.
		return (FragmentActivity) AppDriver.follow(m);
	}

	/**
	 * i counts the RecyclerView's attached children, not adapter positions, so only rows already
	 * laid out can be opened.
	 */
	private static Activity openRow(Activity a, int i) {
		((RecyclerView) a.findViewById(R.id.recyclerview_recyclerView)).getChildAt(i).performClick();
		return AppDriver.follow(a);
	}

	/**
	 * Opens filter tab number tab, then clicks the first row of listId whose name equals name;
	 * fails when no row matches.
	 */
	private static void pick(Activity a, int tab, int listId, String name) {
		JobDriver.tab(a, R.id.ll_tab_nav, tab);
		ListView l = a.findViewById(listId);
		for (int i = 0; i < l.getCount(); i++) {
			Object o = l.getItemAtPosition(i);
			// City lists hold Citys and the other filters hold SelectType; any other item type
			// would throw ClassCastException.
			String n = o instanceof Citys ? ((Citys) o).getName() : ((com.mellerex.home.bean.SelectType) o).getName();
			if (name.equals(n)) {
				// The click goes through the list's item listener with no row view, which is
				// enough for the filter code here.
				l.performItemClick(null, i, i);
				AppDriver.settle(500);
				return;
			}
		}
		throw new AssertionError("no " + name);
	}

	@Test
	public void browseDevices() throws Exception {
		FragmentActivity home = devices(JobDriver.home());
		assertTrue(JobDriver.text(JobDriver.fragment(home, DeviceSBFragment.class)).contains("卡特320挖掘机"));
		assertTrue(JobDriver.text(JobDriver.fragment(home, DeviceQZFragment.class)).contains("求租小型挖掘机"));
		JobDriver.tab(home, R.id.ll_tab, 0);
		// The first two tabs start the publish screens instead of opening lists.
		assertEquals(DeviceFBSBActivity.class.getName(), JobDriver.started(home).getComponent().getClassName());
		JobDriver.tab(home, R.id.ll_tab, 1);
		assertEquals(DeviceFBQZActivity.class.getName(), JobDriver.started(home).getComponent().getClassName());

		JobDriver.tab(home, R.id.ll_tab, 2);
		Activity list = AppDriver.follow(home);
		assertTrue(JobDriver.rows(list).contains("QTZ80塔吊"));
		pick(list, 1, R.id.hide_lv_sb, "挖掘机");
		assertTrue(AppDriver.texts(list).contains("挖掘机"));
		// Rows come back as "name | ..." text, so startsWith checks the first row's name.
		assertTrue(JobDriver.rows(list).startsWith("卡特320挖掘机 |"));
		assertFalse(JobDriver.rows(list).contains("QTZ80塔吊"));
		pick(list, 0, R.id.hide_lv_province, "四川省");
		ListView cities = list.findViewById(R.id.hide_lv_city);
		// After a province is picked, the city list starts with the province itself.
		assertEquals("四川省", ((Citys) cities.getItemAtPosition(0)).getName());
		pick(list, 0, R.id.hide_lv_city, "绵阳市");
		assertTrue(AppDriver.texts(list).contains("暂无数据")); // 绵阳没有挖掘机
		// Both filters are reset to "全部" before the keyword search, so only the keyword narrows
		// the list.
		pick(list, 1, R.id.hide_lv_sb, "全部");
		assertTrue(JobDriver.rows(list).startsWith("三一56米泵车 |"));
		pick(list, 0, R.id.hide_lv_province, "全部");
		AppDriver.type(list, R.id.head_center, "塔吊");
		AppDriver.click(list, R.id.head_right);
		assertTrue(JobDriver.rows(list).startsWith("QTZ80塔吊 |"));

		Activity web = openRow(list, 0);
		assertTrue(AppDriver.texts(web).contains("设备详情"));
		// flag=2 and the row's id 5103 are checked in the detail URL.
		assertTrue(JobDriver.url(web).startsWith("https://www.portal.example/views/findEquipment/equipmentDetail.html?flag=2&id=5103&"));
		String page = JobDriver.page(web);
		assertTrue(page.contains("<h1>QTZ80塔吊</h1>"));
		assertTrue(page.contains("西南塔吊工程机械"));
		// The page's company link is called through the bridge; it starts a screen whose id extra
		// is the company id.
		JobDriver.bridge(web).toCompany("5002");
		assertEquals("5002", JobDriver.started(web).getStringExtra("id"));
	}

	@Test
	public void rentRequestsAndVendors() throws Exception {
		FragmentActivity home = devices(JobDriver.home());
		JobDriver.tab(home, R.id.ll_tab, 3);
		Activity rent = AppDriver.follow(home);
		assertTrue(JobDriver.rows(rent).contains("求租塔吊一台"));
		// Picking a status with no matches shows the empty notice, and then the status is set back
		// before the type filter.
		pick(rent, 2, R.id.hide_lv_zt, "忙碌");
		assertTrue(AppDriver.texts(rent).contains("暂无数据"));
		pick(rent, 2, R.id.hide_lv_zt, "求租");
		pick(rent, 1, R.id.hide_lv_sb, "塔吊");
		assertTrue(JobDriver.rows(rent).startsWith("求租塔吊一台 |"));
		assertFalse(JobDriver.rows(rent).contains("求租小型挖掘机"));
		Activity web = openRow(rent, 0);
		assertTrue(AppDriver.texts(web).contains("求租详情"));
		assertTrue(JobDriver.url(web).contains("/views/findEquipment/rentDetail.html?flag=2&id=5107&"));
		assertTrue(JobDriver.page(web).contains("<h1>求租塔吊一台</h1>"));

		// The vendors entry is on the device home itself, so it is clicked there and not on the
		// rent list.
		AppDriver.click(home, R.id.ll_sbs);
		Activity vendors = AppDriver.follow(home);
		assertTrue(JobDriver.rows(vendors).contains("成都蓉机设备租赁"));
		AppDriver.type(vendors, R.id.head_center, "塔吊");
		AppDriver.click(vendors, R.id.head_right);
		assertFalse(JobDriver.rows(vendors).contains("成都蓉机设备租赁"));
		web = openRow(vendors, 1); // 第0行是入驻设备商的横幅
		assertTrue(AppDriver.texts(web).contains("企业详情"));
		assertTrue(JobDriver.url(web).contains("/views/findEquipment/enterpriseDetails.html?flag=2&id=5002&"));
		String page = JobDriver.page(web);
		assertTrue(page.contains("<h1>西南塔吊工程机械</h1>"));
		assertTrue(page.contains("SC200施工升降机"));
		JobDriver.bridge(web).toDeviceInfo("5104");
		android.content.Intent next = JobDriver.started(web);
		// Device detail screens are opened with page 2 and the device id as extras.
		assertEquals(2, next.getIntExtra("page", -1));
		assertEquals("5104", next.getStringExtra("id"));
	}

	@Test
	public void myDeviceInfo() throws Exception {
		MainActivity m = JobDriver.home();
		// The new member is created after the home starts, and its token is read only once that
		// member is logged in.
		JobDriver.newMember();
		String token = MyApplication.getApplication().getUserInfo().getAccessToken();
		FragmentActivity home = devices(m);
		// 详情页的"收藏"按钮：页面用地址里的 token 发出收藏
		JobDriver.tab(home, R.id.ll_tab, 2);
		Activity web = openRow(AppDriver.follow(home), 0);
		// The detail URL carries the member's token, which the page uses for its collect button.
		assertTrue(JobDriver.url(web).contains("&token=" + token + "&"));
		assertTrue(JobDriver.page(web).contains(">收藏</button>"));
		// The id parameter is pulled out of the URL; for "...?flag=2&id=5103&token=..." the result
		// is "5103".
		String id = JobDriver.url(web).replaceAll(".*[?&]id=(\\d+)&.*", "$1");
		AppDriver.http("/front/member/collect", "{\"collectId\":" + id + ",\"type\":5,\"categoryId\":0}", token);
		// Reading the page again after collecting over HTTP shows the button's label now follows
		// the server state.
		assertTrue(JobDriver.page(web).contains(">取消收藏</button>"));
		// The rent request 5107 is collected too, so the second tab below has a row.
		AppDriver.http("/front/member/collect", "{\"collectId\":5107,\"type\":5,\"categoryId\":0}", token);

		m.clickTab(4);
		AppDriver.click(m, R.id.ll_sbxx);
		FragmentActivity mine = (FragmentActivity) AppDriver.follow(m);
		assertTrue(AppDriver.texts(mine).contains("设备信息"));
		// The device name is taken from the page's first h1, so the check below does not depend on
		// which device was row 0.
		String name = JobDriver.page(web).replaceAll("(?s).*<h1>(.*?)</h1>.*", "$1");
		View devices = JobDriver.fragment(mine, UserDeviceFBFragment.class);
		assertTrue(JobDriver.text(devices).startsWith(name + " |"));
		JobDriver.tab(mine, R.id.ll_nav, 1);
		assertTrue(JobDriver.text(JobDriver.fragment(mine, UserDeviceQZFragment.class)).startsWith("求租塔吊一台 |"));

		// 长按取消收藏
		((RecyclerView) devices.findViewById(R.id.recyclerview_recyclerView)).getChildAt(0).performLongClick();
		// The long press asks first; the positive button confirms the cancellation.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("是否取消收藏 ", org.robolectric.Shadows.shadowOf(dialog).getMessage().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The longer settle gives the cancel request and the list reload time to finish.
		AppDriver.settle(800);
		assertEquals("已取消收藏", ShadowToast.getTextOfLatestToast());
		assertFalse(JobDriver.text(devices).contains(name));
		// An empty data array from the server proves the collection was removed there and not only
		// hidden.
		assertTrue(AppDriver.http("/front/member/collect/device?type=0&size=10&page=1", null, token)
				.contains("\"data\":[]"));
	}
}
