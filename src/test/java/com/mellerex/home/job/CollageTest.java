/*
 * Drives the team-up (拼团) screens under Robolectric through AppDriver and JobDriver. createATeamUp
 * fills the create form one field at a time and checks the toast each save raises, then checks the
 * new row in the list, the refusal when its creator joins it, and the 我发布的 and category filters.
 * joinATeamUp checks that joining and 我参加的 lead to LoginActivity before any login, then joins as a
 * fresh member and opens the detail web page. Both tests start from JobDriver.home(), and
 * collages() is their shared path from the main screen to the list.
 */
package com.mellerex.home.job;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.mellerex.home.AppDriver;
import com.mellerex.home.R;
import com.mellerex.home.activity.MainActivity;
import com.mellerex.home.activity.job.CollageCreateActivity;
import com.mellerex.home.activity.job.CollageListActivity;
import com.mellerex.home.activity.user.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Team-ups: the list, its filters, create one, join one, its detail page. */
@RunWith(RobolectricTestRunner.class)
public class CollageTest {

	/**
	 * Goes from the main screen to the job home (ll_zgz), then to child 2 of its tab bar, and
	 * returns the list. Each follow comes right after the click that opens the next screen, so
	 * these steps must keep this order.
	 */
	private static Activity collages(MainActivity m) {
		AppDriver.click(m, R.id.ll_zgz);
		Activity home = AppDriver.follow(m);
		JobDriver.tab(home, R.id.ll_tab_nav, 2);
		return AppDriver.follow(home);
	}

	/** The row of the list whose title is info. */
	private static View row(Activity a, String info) {
		RecyclerView rv = a.findViewById(R.id.recyclerview_recyclerView);
		// Only rows attached as children of the RecyclerView are searched, so a title that is not
		// laid out is not found and the AssertionError names it.
		for (int i = 0; i < rv.getChildCount(); i++) {
			if (info.equals(((TextView) rv.getChildAt(i).findViewById(R.id.tv_title)).getText().toString())) {
				return rv.getChildAt(i);
			}
		}
		throw new AssertionError("no row " + info);
	}

	/**
	 * Compares only the latest toast: if the click raised none, the text of an older toast is what
	 * gets compared.
	 */
	private static void save(Activity a, String message) {
		AppDriver.click(a, R.id.tv_save);
		assertEquals(message, ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void createATeamUp() throws Exception {
		MainActivity m = JobDriver.home();
		// The title is 班组 plus the new member's phone after its first seven characters, so each
		// run's title differs and row() can find it. newMember also logs that member in, which the
		// own-join check below depends on.
		String name = "班组" + JobDriver.newMember().substring(7);
		Activity list = collages(m);
		// Child 0 of the bottom bar opens the create screen.
		JobDriver.tab(list, R.id.ll_bom_nav, 0);
		Activity create = AppDriver.follow(list);
		assertTrue(create instanceof CollageCreateActivity);
		// Each save fails on the first required field still empty, so fields are filled in the
		// order of these toasts: name, pay, trade, welfare, headcount, place, intro.
		save(create, "请输入组团名称");
		AppDriver.type(create, R.id.et_name, name);
		save(create, "请输入薪酬");
		EditText money = create.findViewById(R.id.et_money);
		money.getText().insert(money.getSelectionStart(), "0"); // 键入0：不能以0开头
		// The 0 goes through the Editable at the cursor, as a key press would, so the field's own
		// handling applies and leaves it empty.
		assertEquals("", money.getText().toString());
		// The same leading-zero rule is checked on both the pay field and the headcount field.
		for (EditText field : new EditText[]{money, create.findViewById(R.id.et_number)}) {
			field.setText("10");
			field.setSelection(1);
			field.getText().delete(0, 1); // 退格删去 10 的 1：余下的 0 也去掉
			assertEquals("", field.getText().toString());
		}
		// 9000 is the pay the list row is later expected to show.
		AppDriver.type(create, R.id.et_money, "9000");
		save(create, "请选择工种类型");

		AppDriver.click(create, R.id.tv_type);
		Activity types = AppDriver.follow(create);
		((ListView) types.findViewById(R.id.lv_category)).performItemClick(null, 3, 3); // 房屋建筑
		// The pause lets the second-level list fill for the chosen category before its four items
		// are counted.
		AppDriver.settle(500);
		ListView items = types.findViewById(R.id.lv_category_item);
		assertEquals(4, items.getCount());
		items.performItemClick(null, 1, 1); // 木工
		AppDriver.back(create, types);
		// The trade field shows the category and the item joined by a space.
		assertEquals("房屋建筑 木工", ((TextView) create.findViewById(R.id.tv_type)).getText().toString());
		save(create, "请编辑福利信息");

		AppDriver.click(create, R.id.iv_add);
		Activity welfare = AppDriver.follow(create);
		// On the welfare screen, an empty name and a ten-character name (包吃包住还有路费报销, over the
		// limit of 8) each give a toast, while the four-character 包吃包住 is accepted and later shows
		// in the list row.
		AppDriver.click(welfare, R.id.head_right_text);
		assertEquals("福利名称不能为空", ShadowToast.getTextOfLatestToast());
		AppDriver.type(welfare, R.id.et_name, "包吃包住还有路费报销");
		AppDriver.click(welfare, R.id.head_right_text);
		assertEquals("福利名称不能超过8个字符", ShadowToast.getTextOfLatestToast());
		AppDriver.type(welfare, R.id.et_name, "包吃包住");
		AppDriver.click(welfare, R.id.head_right_text);
		AppDriver.back(create, welfare);
		save(create, "请输入组团人数");
		AppDriver.type(create, R.id.et_number, "3");
		save(create, "请选择工作地点");
		AppDriver.click(create, R.id.tv_addr);
		// The place comes from the city picker dialog that tv_addr opens; it is found through the
		// create activity's support fragment manager.
		JobDriver.pickCity(((FragmentActivity) create).getSupportFragmentManager(), "成都");
		save(create, "请输入简介信息");
		AppDriver.type(create, R.id.et_info, "装修木工，长期");
		save(create, "发布成功");
		// After 发布成功 the create screen finishes itself.
		assertTrue(create.isFinishing());

		AppDriver.back(list, create);
		// rows() joins every TextView text in the list with " | ", so the new team-up must come
		// first with name, 9000, the unit, category/item, 刚刚 and the welfare.
		assertTrue(JobDriver.rows(list).startsWith(name + " | 9000 | 元/月 | 房屋建筑/木工 | 刚刚 | 包吃包住 |"));
		TextView join = row(list, name).findViewById(R.id.tv_join);
		join.performClick();
		AppDriver.settle(500);
		// Joining one's own team-up is refused with this toast.
		assertEquals("不能加入自己发起的拼团", ShadowToast.getTextOfLatestToast());

		JobDriver.tab(list, R.id.ll_bom_nav, 1); // 我发布的
		assertTrue(JobDriver.rows(list).startsWith(name + " |"));
		// 我发布的 lists only the member's own team-up, not the existing 钢筋班组拼团.
		assertFalse(JobDriver.rows(list).contains("钢筋班组拼团"));
		JobDriver.tab(list, R.id.ll_bom_nav, 3); // 全部拼团，按工种：房屋建筑下的都在
		JobDriver.tab(list, R.id.ll_tab_nav, 1);
		// Top tab 1 opens the category list, whose position 0 is 全部. Picking position 1 keeps both
		// team-ups. The tab is clicked again before position 2 (钢结构) is picked, and that category
		// leaves only 暂无数据.
		ListView cats = list.findViewById(R.id.hide_lv_sb);
		assertEquals("全部", ((com.mellerex.home.bean.SelectType) cats.getItemAtPosition(0)).getName());
		cats.performItemClick(null, 1, 1); // 房屋建筑
		AppDriver.settle(500);
		assertTrue(JobDriver.rows(list).contains(name));
		assertTrue(JobDriver.rows(list).contains("钢筋班组拼团"));
		JobDriver.tab(list, R.id.ll_tab_nav, 1);
		cats.performItemClick(null, 2, 2); // 钢结构
		AppDriver.settle(500);
		assertTrue(AppDriver.texts(list).contains("暂无数据"));
	}

	@Test
	public void joinATeamUp() throws Exception {
		MainActivity m = JobDriver.home();
		CollageListActivity list = (CollageListActivity) collages(m);
		// No member is logged in yet, so both join and 我参加的 lead to LoginActivity. started() reads
		// the last started intent without opening it.
		row(list, "钢筋班组拼团").findViewById(R.id.tv_join).performClick();
		assertEquals(LoginActivity.class.getName(), JobDriver.started(list).getComponent().getClassName());
		JobDriver.tab(list, R.id.ll_bom_nav, 2);
		assertEquals(LoginActivity.class.getName(), JobDriver.started(list).getComponent().getClassName());

		// Logs a fresh member in on the same list activity; their 我参加的 is empty at first.
		String phone = JobDriver.newMember();
		JobDriver.tab(list, R.id.ll_bom_nav, 2); // 我参加的
		assertTrue(AppDriver.texts(list).contains("暂无数据"));
		JobDriver.tab(list, R.id.ll_bom_nav, 3);
		TextView join = row(list, "钢筋班组拼团").findViewById(R.id.tv_join);
		assertEquals("加入", join.getText().toString());
		join.performClick();
		AppDriver.settle(800);
		assertEquals("参团成功", ShadowToast.getTextOfLatestToast());
		// After 参团成功 the button reads 已加入; the row is looked up again to read it.
		assertEquals("已加入", ((TextView) row(list, "钢筋班组拼团").findViewById(R.id.tv_join)).getText().toString());
		JobDriver.tab(list, R.id.ll_bom_nav, 2);
		assertTrue(JobDriver.rows(list).startsWith("钢筋班组拼团 |"));

		row(list, "钢筋班组拼团").performClick();
		// Clicking the row opens the detail web page. Its URL carries flag=2, the team-up's id and
		// a token parameter, and the page served for it shows the title, 已加入, and the joining
		// member's 新人 nickname built from the same phone tail that newMember used.
		Activity web = AppDriver.follow(list);
		assertTrue(AppDriver.texts(web).contains("拼团详情"));
		assertTrue(JobDriver.url(web).startsWith("https://www.portal.example/views/group/groupDetail.html?flag=2&id=3101&token="));
		String page = JobDriver.page(web);
		assertTrue(page.contains("<h1>钢筋班组拼团</h1>"));
		assertTrue(page.contains("新人" + phone.substring(7)));
		assertTrue(page.contains("已加入"));
	}
}
