/*
 * Checks the home tab against the server's data. The lists on the home must show the server's
 * first job, nearby person and device, and each row must start the right detail screen with the
 * right extras. The tests also cover the location shown at start and in the city picker, the
 * layout when the job switch is off, and where each entry leads for a guest and for a member.
 * Search must answer in grouped rows. Home.main waits until the home's lists are filled, and the
 * expected rows are fetched with the same request bodies the app sends. rowText and texts flatten
 * a row's texts for simple contains checks.
 */
package com.mellerex.home.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.google.gson.JsonObject;
import com.mellerex.home.AppDriver;
import com.mellerex.home.R;
import com.mellerex.home.activity.MainActivity;
import com.mellerex.home.adapter.HomeSearchsListAdapter;
import com.mellerex.home.bean.DemandNearbyList;
import com.mellerex.home.bean.Device;
import com.mellerex.home.bean.HomeJobList;
import com.mellerex.home.activity.home.DeviceFragment;
import com.mellerex.home.activity.home.FriendFragment;
import com.mellerex.home.activity.home.JobFragment;
import com.mellerex.home.base.MyApplication;
import com.mellerex.home.fragment.FindFragment;
import com.zaaach.citypicker.model.City;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

	/**
	 * Runs before every test, ahead of each activity start.
	 */
	@Before
	public void setUp() {
		AppDriver.resetStatics();
		AppDriver.grantPermissions();
	}

	/** Job 4: the home tab lists the server's jobs, nearby people and devices; each row opens its detail. */
	@Test
	public void homeListsJobsPeopleAndDevicesFromTheServer() {
		MainActivity main = Home.main();
		BDLocation loc = MyApplication.getApplication().getLocation();
		// Without a location the requests fall back to lat 30, lng 104; otherwise they use the
		// app's located point, so the answers match what the app asked for.
		String at = loc == null ? "\"lat\":30,\"lng\":104" : "\"lat\":" + loc.getLatitude() + ",\"lng\":" + loc.getLongitude();
		// The first item of each list is fetched directly with the same body as the app's request,
		// and the rows are checked against it.
		JsonObject job = Home.post("http://api.app.example/front/job/list", "{\"size\":\"10\",\"page\":\"1\"}")
				.getAsJsonArray("data").get(0).getAsJsonObject();
		JsonObject person = Home.post("http://api.app.example/front/member/nearby", "{" + at + ",\"size\":\"10\",\"page\":\"1\"}")
				.getAsJsonArray("data").get(0).getAsJsonObject();
		JsonObject device = Home.post("http://api.app.example/front/device/list", "{" + at + ",\"type\":\"0\",\"size\":\"10\",\"page\":\"1\"}")
				.getAsJsonArray("data").get(0).getAsJsonObject();

		RecyclerView jobs = Home.list(main, JobFragment.class);
		assertTrue(rowText(jobs, 0).contains(job.get("info").getAsString()));
		Intent i = Home.clickRow(main, jobs, 0);
		assertEquals("InfoWebActivity", i.getComponent().getShortClassName().replaceAll(".*\\.", ""));
		// Job details open with page 0 and the job id; device details use page 2.
		assertEquals(0, i.getIntExtra("page", -1));
		assertEquals(job.get("id").getAsString(), i.getStringExtra("id"));

		RecyclerView people = Home.list(main, FriendFragment.class);
		// A person without a name is shown by nickname, so the expected text follows the same
		// rule.
		String name = person.get("name").getAsString().isEmpty() ? person.get("nickName").getAsString() : person.get("name").getAsString();
		assertTrue(rowText(people, 0).contains(name));
		i = Home.clickRow(main, people, 0);
		assertTrue(i.getComponent().getClassName().endsWith("UserInfoChatActivity"));
		// The chat screen gets the person's code as its id extra.
		assertEquals(person.get("code").getAsString(), i.getStringExtra("id"));

		RecyclerView devices = Home.list(main, DeviceFragment.class);
		assertTrue(rowText(devices, 0).contains(device.get("name").getAsString()));
		i = Home.clickRow(main, devices, 0);
		assertEquals(2, i.getIntExtra("page", -1));
		assertEquals(device.get("id").getAsString(), i.getStringExtra("id"));

		// the tabs over the lists switch the pager
		ViewPager vp = (ViewPager) main.findViewById(R.id.viewpager);
		((ViewGroup) main.findViewById(R.id.ll_home_nav)).getChildAt(2).performClick();
		// The third tab over the lists selects pager item 2.
		assertEquals(2, vp.getCurrentItem());
	}

	/** The location starts with the home screen: the located city shows, and nearby people are measured from the located point. */
	@Test
	public void theHomeLocatesAtTheStart() {
		// These system properties set the location the app receives at start.
		String[][] at = {{"lat", "30.593"}, {"lng", "114.305"}, {"province", "湖北省"}, {"city", "武汉市"}, {"district", "江汉区"}};
		// They are set before the launch, since the location is read when the home starts.
		for (String[] p : at) System.setProperty("stub.location." + p[0], p[1]);
		try {
			// The random suffix keeps the name apart from members made by earlier runs.
			String name = "江汉工友" + (int) (Math.random() * 100000);
			// The member sits 0.0001 degrees north and east of the located point, about 11 m and
			// 10 m, so roughly 15 m away, which the row shows as "100米以内".
			AppDriver.newMember(AppDriver.newPhone(), name, "123456", ",\"lat\":30.5931,\"lng\":114.3051");
			MainActivity main = Home.main();
			assertEquals("武汉市", ((TextView) main.findViewById(R.id.tv_location)).getText().toString());
			RecyclerView people = Home.list(main, FriendFragment.class);
			// The nearby list can first show older results, so the test waits until the new member
			// is in row 0.
			AppDriver.until(() -> AppDriver.texts(AppDriver.row(people, 0)).contains(name));
			assertTrue(AppDriver.texts(AppDriver.row(people, 0)).containsAll(java.util.Arrays.asList(name, "100米以内")));
		} finally {
			// The properties are cleared even on failure, so later tests are not given this
			// location.
			for (String[] p : at) System.clearProperty("stub.location." + p[0]);
		}
	}

	/** Job switch off (config.json job false or unreachable): no 找工作 entry, page or tab; the search hint drops jobs. */
	@Test
	public void jobSwitchOffLeavesJobsOffTheHome() {
		// The switch is set before the start so the home builds its pages without the job page.
		MyApplication.getApplication().setShow(false);
		MainActivity main = AppDriver.start(MainActivity.class);
		assertEquals(View.GONE, main.findViewById(R.id.ll_zgz).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.ll_smqy).getVisibility());
		// With jobs off the pager has two pages and the nav has two tabs.
		assertEquals(2, ((ViewPager) main.findViewById(R.id.viewpager)).getAdapter().getCount());
		assertEquals(2, ((ViewGroup) main.findViewById(R.id.ll_home_nav)).getChildCount());
		assertEquals("找老乡|找设备", ((TextView) main.findViewById(R.id.tv_search)).getHint().toString());
	}

	/** Job 4: the city picker locates the user, and a picked city becomes the home's city. */
	@Test
	public void pickingACityMakesItTheHomeCity() {
		MainActivity main = Home.main();
		// Before any pick, the home shows the default city 成都市.
		assertEquals("成都市", ((TextView) main.findViewById(R.id.tv_location)).getText().toString());
		main.findViewById(R.id.tv_location).performClick();
		AppDriver.settle(300);
		DialogFragment picker = (DialogFragment) Home.home(main).getChildFragmentManager().findFragmentByTag("CityPicker");
		// The picker's list is the second child of its root view.
		ListView lv = (ListView) ((ViewGroup) picker.getView()).getChildAt(1);
		long end = System.currentTimeMillis() + 8000;
		// Row 1 shows "正在定位…" until locating ends; the loop waits up to 8 seconds for it to
		// change.
		while ("正在定位…".equals(((TextView) lv.getAdapter().getView(1, null, lv)).getText().toString()) && System.currentTimeMillis() < end) {
			AppDriver.settle(100);
		}
		// row stays -1 when no City item is named 重庆.
		int row = -1;
		for (int p = 0; p < lv.getAdapter().getCount() && row < 0; p++) {
			Object o = lv.getAdapter().getItem(p);
			if (o instanceof City && "重庆".equals(((City) o).getName())) {
				row = p;
			}
		}
		lv.performItemClick(null, row, row);
		AppDriver.settle(300);
		// Once located, row 1 shows the app's located district.
		assertEquals(MyApplication.getApplication().getLocation().getDistrict(), ((TextView) lv.getAdapter().getView(1, null, lv)).getText().toString());
		assertEquals("重庆市", ((TextView) main.findViewById(R.id.tv_location)).getText().toString());
		assertTrue(MyApplication.getApplication().getLocationCity().getName().startsWith("重庆"));
		// Picking a city dismisses the picker.
		assertFalse(picker.isAdded());
	}

	/** The entries without a member: each opens its screen, or LoginActivity where the code asks for a user. */
	@Test
	public void entriesOpenTheirScreensOrLogin() {
		MainActivity main = Home.main();
		ViewGroup center = (ViewGroup) main.findViewById(R.id.ll_center);
		// Home.opened clicks the view and returns the simple class name of the started activity,
		// or null when none started.
		assertEquals("JobHomeActivity", Home.opened(main, R.id.ll_zgz));
		assertEquals("DeviceHomeActivity", Home.opened(main, R.id.ll_zsb));
		assertEquals("DemandActivity", Home.opened(main, R.id.ll_zlx));
		assertEquals("CompanyJoinActivity", Home.opened(main, R.id.ll_qy));
		assertEquals("LoginActivity", Home.opened(main, R.id.ll_sm));
		assertEquals("LoginActivity", Home.opened(main, R.id.iv_banner));
		assertEquals("SearchListActivity", Home.opened(main, R.id.tv_search));
		// The first two centre entries need a user, so a guest is sent to LoginActivity.
		for (int c = 0; c < 2; c++) {
			center.getChildAt(c).performClick();
			assertTrue(shadowOf(main).getNextStartedActivity().getComponent().getClassName().endsWith("LoginActivity"));
		}
		// The fourth entry starts nothing and only shows a toast.
		center.getChildAt(3).performClick();
		assertEquals("敬请期待", ShadowToast.getTextOfLatestToast());
		// 检修看板: the 发现 tab
		center.getChildAt(2).performClick();
		AppDriver.settle(300);
		assertTrue(main.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof FindFragment && f.isVisible()));
		assertFalse(Home.home(main).isVisible());
	}

	/** The entries for a member who owns an approved company (seeded 老王). */
	@Test
	public void entriesForAMember() {
		// The login comes before Home.main so the home starts with a member.
		AppDriver.login("13900000001", "123456");
		MainActivity main = Home.main();
		ViewGroup center = (ViewGroup) main.findViewById(R.id.ll_center);
		main.findViewById(R.id.ll_qy).performClick();
		Intent i = shadowOf(main).getNextStartedActivity();
		assertTrue(i.getComponent().getClassName().endsWith("InfoWebActivity"));
		// The company entry opens InfoWebActivity with page 1 and the member's company id 1101.
		assertEquals(1, i.getIntExtra("page", -1));
		assertEquals("1101", i.getStringExtra("id"));
		assertEquals("MemberAuthenticationActivity", Home.opened(main, R.id.ll_sm));
		assertEquals("UserCodeActivity", Home.opened(main, R.id.iv_banner));
		center.getChildAt(0).performClick();
		assertTrue(shadowOf(main).getNextStartedActivity().getComponent().getClassName().endsWith("WorksiteCardHomeActivity"));
		center.getChildAt(1).performClick();
		assertTrue(shadowOf(main).getNextStartedActivity().getComponent().getClassName().endsWith("SafeguardWebActivity"));
	}

	/** Job 4: one search answers jobs, devices and members, in their own groups; each row opens its detail. */
	@Test
	public void searchAnswersJobsDevicesAndMembersInGroups() {
		MainActivity main = Home.main();
		main.findViewById(R.id.tv_search).performClick();
		Activity search = AppDriver.follow(main);
		AppDriver.type(search, R.id.head_center, "锦江");
		AppDriver.click(search, R.id.head_right_text);
		RecyclerView rv = (RecyclerView) search.findViewById(R.id.recyclerView);
		long end = System.currentTimeMillis() + 8000;
		// Results arrive from the server, so the loop waits up to 8 seconds for the first rows.
		while (rv.getAdapter().getItemCount() == 0 && System.currentTimeMillis() < end) {
			AppDriver.settle(50);
		}
		AppDriver.settle(100);
		// View types 0, 1 and 2 are jobs, devices and members; they must not decrease, so each
		// group is contiguous and in that order, and first[t] keeps the first position of type t.
		// For types 0,0,1,2,2 this gives first = {0, 2, 3}.
		int n = rv.getAdapter().getItemCount(), last = 0;
		int[] first = {-1, -1, -1};
		for (int p = 0; p < n; p++) {
			int t = rv.getAdapter().getItemViewType(p);
			assertTrue("groups in order", t >= last);
			last = t;
			if (first[t] < 0) {
				first[t] = p;
			}
		}
		String all = String.join("|", AppDriver.texts(search));
		assertTrue(all, all.contains("锦江区住宅项目招钢筋工10名") && all.contains("求租小型挖掘机") && all.contains("王建国"));
		// The adapter's data is in row order, so a position indexes both the rows and this list.
		List<Object> rows = ((HomeSearchsListAdapter) rv.getAdapter()).getData();
		Intent i = Home.clickRow(search, rv, first[0]);
		assertEquals(0, i.getIntExtra("page", -1));
		assertEquals("" + ((HomeJobList) rows.get(first[0])).getId(), i.getStringExtra("id"));
		// findViewHolderForAdapterPosition returns null for rows not laid out, so the row is
		// scrolled into view and settled before it is clicked.
		rv.scrollToPosition(first[1]);
		AppDriver.settle(50);
		i = Home.clickRow(search, rv, first[1]);
		assertEquals(2, i.getIntExtra("page", -1));
		// The device row's id and page 2 must reach the detail screen.
		assertEquals("" + ((Device) rows.get(first[1])).getId(), i.getStringExtra("id"));
		rv.scrollToPosition(first[2]);
		AppDriver.settle(50);
		i = Home.clickRow(search, rv, first[2]);
		assertTrue(i.getComponent().getClassName().endsWith("UserInfoChatActivity"));
		// A member row opens chat with the member's code as its id.
		assertEquals(((DemandNearbyList) rows.get(first[2])).getCode(), i.getStringExtra("id"));

		// nothing found: the list hides and the notice shows
		AppDriver.type(search, R.id.head_center, "无此关键字" + System.nanoTime());
		// The keyword carries System.nanoTime(), so no server data can match it.
		AppDriver.click(search, R.id.head_right_text);
		AppDriver.settle(500);
		// An empty answer hides the list and shows the empty notice with its text.
		assertEquals(View.GONE, rv.getVisibility());
		assertEquals(View.VISIBLE, search.findViewById(R.id.ll_layout_empty).getVisibility());
		assertTrue(AppDriver.texts(search).contains("未找到符合条件的数据"));
	}

	/**
	 * The row must be laid out at adapter position i, since its view holder is read directly.
	 */
	private static String rowText(RecyclerView rv, int i) {
		StringBuilder b = new StringBuilder();
		texts(rv.findViewHolderForAdapterPosition(i).itemView, b);
		return b.toString();
	}

	/**
	 * Appends the text of every TextView under v, depth first, each followed by '|'; other views
	 * only pass the walk on to their children.
	 */
	private static void texts(View v, StringBuilder b) {
		if (v instanceof TextView) {
			b.append(((TextView) v).getText()).append('|');
		}
		if (v instanceof ViewGroup) {
			for (int c = 0; c < ((ViewGroup) v).getChildCount(); c++) {
				texts(((ViewGroup) v).getChildAt(c), b);
			}
		}
	}
}
