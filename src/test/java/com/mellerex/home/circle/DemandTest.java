/*
 * Drives posting a demand from the 发布 tab and finding one through the circle's search. openPost
 * clicks the tab and picks 招工 or 找工 from the chooser. pick fills a category field through
 * SelectTypeListActivity, and takePhoto puts a picture into the form through the camera intent's
 * output Uri. The tests then check the form's grid, the toasts for refused fields and, after
 * posting, what the server's job list returns. Random numbers in the texts let each search expect
 * a single match.
 */
package com.mellerex.home.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mellerex.home.AppDriver;
import com.mellerex.home.R;
import com.mellerex.home.activity.MainActivity;
import com.mellerex.home.activity.demand.CommentActivity;
import com.mellerex.home.activity.demand.CreateDemandActivity;
import com.mellerex.home.activity.demand.DemandActivity;
import com.mellerex.home.activity.demand.DemandInfoActivity;
import com.mellerex.home.activity.demand.DemandSearchListActivity;
import com.mellerex.home.activity.demand.SelectLocationActivity;
import com.mellerex.home.activity.demand.SelectPayActivity;
import com.mellerex.home.activity.demand.SelectTypeListActivity;
import com.mellerex.home.activity.user.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.nio.file.Files;

/** Job 6: demands — search, detail, comment, collect; post a demand from the 发布 tab. */
@RunWith(RobolectricTestRunner.class)
public class DemandTest {

	@Before
	public void setUp() {
		AppDriver.resetStatics();
		AppDriver.grantPermissions();
	}

	private static CreateDemandActivity openPost(MainActivity main, String kind) {
		// A logged-in user gets a chooser from tab 2; a guest gets the login screen instead, as
		// the last test shows.
		main.clickTab(2);
		AppDriver.settle(200);
		AppDriver.choose(kind);
		return (CreateDemandActivity) AppDriver.follow(main);
	}

	/** Opens a picker of the post form, chooses entry i of its list and saves. */
	private static void pick(CreateDemandActivity form, int entry, int i) {
		AppDriver.click(form, entry);
		SelectTypeListActivity types = (SelectTypeListActivity) AppDriver.follow(form);
		ListView lv = types.findViewById(R.id.lv_listView);
		// Circle.tap is needed because these rows take their clicks themselves.
		Circle.tap(lv, i);
		AppDriver.click(types, R.id.head_right_text);
		// Goes back from the picker to the form, which then carries the choice.
		AppDriver.back(form, types);
	}

	/** Taps slot i of the form's picture grid, picks 拍照 and lets the camera write a photo and answer OK. */
	private static void takePhoto(CreateDemandActivity form, GridView grid, int i) throws Exception {
		grid.getAdapter().getView(i, null, grid).findViewById(R.id.ll_main).performClick();
		AppDriver.choose("拍照");
		// The form launches the camera for a result; its EXTRA_OUTPUT Uri is where the photo has
		// to land.
		Intent camera = shadowOf(form).getNextStartedActivityForResult().intent;
		try (OutputStream out = form.getContentResolver().openOutputStream((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
			// Writes the picture's bytes to that Uri, as a camera would, before answering
			// RESULT_OK.
			Files.copy(AppDriver.picture("demand.png").toPath(), out);
		}
		shadowOf(form).receiveResult(camera, Activity.RESULT_OK, null);
	}

	@Test
	public void postADemandFromThePublishTab() throws Exception {
		AppDriver.login(Circle.newMember("工头甲"), "123456");
		MainActivity main = AppDriver.start(MainActivity.class);
		CreateDemandActivity form = openPost(main, "招工");
		// The random number makes the description unique, so the job-list search finds this post.
		String info = "招木工" + (int) (Math.random() * 100000) + "名";
		AppDriver.type(form, R.id.et_content, info);
		GridView grid = form.findViewById(R.id.grid_view);
		takePhoto(form, grid, 0);
		assertEquals(2, grid.getAdapter().getCount()); // the photo and the add slot
		// Takes the first entry of both the work-type and category pickers.
		pick(form, R.id.ll_gz, 0);
		pick(form, R.id.ll_lb, 0);
		AppDriver.click(form, R.id.ll_gzfs);
		// Item 0 of the pay-mode dialog opens the pay screen.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		SelectPayActivity pay = (SelectPayActivity) AppDriver.follow(form);
		AppDriver.type(pay, R.id.et_money, "380");
		AppDriver.click(pay, R.id.head_right_text);
		AppDriver.back(form, pay);
		// The form shows the mode together with the money, so 380 is shown as 点工(380元/天).
		assertEquals("点工(380元/天)", ((TextView) form.findViewById(R.id.tv_gzfs)).getText().toString());
		AppDriver.click(form, R.id.ll_wz);
		SelectLocationActivity where = (SelectLocationActivity) AppDriver.follow(form);
		AppDriver.click(where, R.id.head_right_text); // the first place near the located position
		AppDriver.back(form, where);
		// Asks for 5 workers, which the server later returns as num.
		AppDriver.type(form, R.id.et_zgrs, "5");
		AppDriver.click(form, R.id.head_right_text);
		// Posting is asynchronous, so the test waits for the form to close.
		AppDriver.until(form::isFinishing);
		assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
		// Searches the server's job list by the unique description (type -1, size 10, page 1),
		// then checks the count, pay, place and uploaded picture.
		String found = AppDriver.http("/front/job/list", "{\"keyWords\":\"" + info + "\",\"type\":-1,\"size\":10,\"page\":1}", null);
		assertTrue(found, found.contains("\"num\":5") && found.contains("\"modeValue\":\"380\"") && found.contains("天府广场")
				&& found.contains("http://res.app.example/uploads/"));
	}

	@Test
	public void deletingOneOfFivePhotosLeavesOneAddSlot() throws Exception {
		AppDriver.login(Circle.newMember("工头乙"), "123456");
		CreateDemandActivity form = openPost(AppDriver.start(MainActivity.class), "招工");
		GridView grid = form.findViewById(R.id.grid_view);
		// After i photos the add slot sits at index i, so each round taps the current add slot.
		for (int i = 0; i < 5; i++) {
			takePhoto(form, grid, i);
		}
		assertEquals(6, grid.getAdapter().getCount()); // five photos and the add slot
		// The close icon of slot 0 asks for confirmation before the picture is removed.
		grid.getAdapter().getView(0, null, grid).findViewById(R.id.iv_close).performClick();
		assertEquals("确认删除该图片", AppDriver.confirm());
		assertEquals(5, grid.getAdapter().getCount()); // four photos and still one add slot
	}

	@Test
	public void searchOpenCommentAndCollectADemand() throws Exception {
		String word = "瓦工" + (int) (Math.random() * 100000);
		// Another member's demand is saved directly on the server, its random text letting the
		// search below expect exactly one result.
		AppDriver.http("/front/job/saveorup", "{\"info\":\"" + word + "急招\",\"categoryItemName\":\"瓦工\",\"categoryName\":\"房屋建筑\",\"type\":0,\"num\":2,\"modeId\":1,\"modeValue\":\"300\"}",
				AppDriver.token(Circle.newMember("工头乙")));
		AppDriver.login(Circle.newMember("工友丙"), "123456");
		MainActivity main = AppDriver.start(MainActivity.class);
		AppDriver.click(main, R.id.ll_zlx);
		DemandActivity circle = (DemandActivity) AppDriver.follow(main);
		AppDriver.click(circle, R.id.ll_search);
		DemandSearchListActivity search = (DemandSearchListActivity) AppDriver.follow(circle);
		// The search word goes into the header field, and the header's right text starts the
		// search.
		AppDriver.type(search, R.id.head_center, word);
		AppDriver.click(search, R.id.head_right_text);
		// Results arrive asynchronously, so the test waits until the list has any rows.
		AppDriver.until(() -> ((ListView) search.findViewById(R.id.lv_listview)).getAdapter().getCount() > 0);
		ListView found = search.findViewById(R.id.lv_listview);
		assertEquals(1, found.getAdapter().getCount());
		Circle.tap(found, 0);
		DemandInfoActivity info = (DemandInfoActivity) AppDriver.follow(search);
		assertTrue(AppDriver.screen(info), AppDriver.texts(info).contains(word + "急招"));

		AppDriver.click(info, R.id.iv_collection);
		// Collecting swaps the icon to ic_pl_star, checked through the resource the drawable was
		// created from.
		assertEquals(R.mipmap.ic_pl_star, shadowOf(((ImageView) info.findViewById(R.id.iv_collection)).getDrawable()).getCreatedFromResId());
		AppDriver.click(info, R.id.ll_comment_layout);
		CommentActivity comment = (CommentActivity) AppDriver.follow(info);
		AppDriver.type(comment, R.id.et_comment, "我会砌墙");
		AppDriver.click(comment, R.id.tv_collection);
		assertTrue(comment.isFinishing());

		Circle.tap(found, 0); // open it again: the comment and the star stay
		Activity again = AppDriver.follow(search);
		assertTrue(AppDriver.screen(again), AppDriver.texts(again).contains("我会砌墙"));
		// The star is still shown after reopening the demand.
		assertEquals(R.mipmap.ic_pl_star, shadowOf(((ImageView) again.findViewById(R.id.iv_collection)).getDrawable()).getCreatedFromResId());
		ListView comments = again.findViewById(R.id.lv_listView);
		// Each read calls getView again, so the text checked reflects the adapter's data after the
		// like.
		comments.getAdapter().getView(0, null, comments).findViewById(R.id.tv_zan).performClick();
		AppDriver.settle(500);
		assertEquals("1", ((TextView) comments.getAdapter().getView(0, null, comments).findViewById(R.id.tv_zan)).getText().toString());
		// Liking the same comment a second time is refused.
		comments.getAdapter().getView(0, null, comments).findViewById(R.id.tv_zan).performClick();
		AppDriver.settle(500);
		assertEquals("您已经赞过了", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void thePostFormRefusesMissingFieldsAndGuestsMustLogIn() throws Exception {
		MainActivity main = AppDriver.start(MainActivity.class);
		main.clickTab(2);
		assertTrue(AppDriver.follow(main) instanceof LoginActivity);

		AppDriver.login(Circle.newMember("工头丁"), "123456");
		CreateDemandActivity form = openPost(main, "招工");
		AppDriver.click(form, R.id.head_right_text);
		// The description is checked first, then the work category.
		assertEquals("请输入招工描述信息", ShadowToast.getTextOfLatestToast());
		AppDriver.type(form, R.id.et_content, "招人");
		AppDriver.click(form, R.id.head_right_text);
		assertEquals("请选择工种类别", ShadowToast.getTextOfLatestToast());
		AppDriver.click(form, R.id.ll_gz);
		SelectTypeListActivity types = (SelectTypeListActivity) AppDriver.follow(form);
		// Saving the picker with nothing chosen is refused.
		AppDriver.click(types, R.id.head_right_text);
		assertEquals("请选择", ShadowToast.getTextOfLatestToast());
		AppDriver.click(form, R.id.ll_gzfs);
		// Item 1 of the pay-mode dialog opens the pay screen as well.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		SelectPayActivity pay = (SelectPayActivity) AppDriver.follow(form);
		AppDriver.click(pay, R.id.head_right_text);
		// An empty amount is refused, and neither the pay screen nor the form closes.
		assertEquals("请填写薪酬金额", ShadowToast.getTextOfLatestToast());
		assertTrue(!form.isFinishing() && !pay.isFinishing());

		// The 找工 form hides the worker-count row and shows its own title.
		CreateDemandActivity seek = openPost(main, "找工");
		assertEquals(View.GONE, seek.findViewById(R.id.ll_zgrs).getVisibility());
		assertEquals("找工需求", ((TextView) seek.findViewById(R.id.head_center)).getText().toString());
	}
}
