/*
 * Drives the "my circle" screen end to end against the server: it seeds two posts and one comment
 * over HTTP as a fresh member, logs in, and opens the list from the fifth main tab. It then checks
 * both pages of the list, likes a post, deletes one by long press, and opens the remaining post's
 * detail. The helper page finds each pager page's view by fragment class so the test can reach its
 * RecyclerView.
 */
package com.mellerex.home.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.mellerex.home.AppDriver;
import com.mellerex.home.R;
import com.mellerex.home.activity.MainActivity;
import com.mellerex.home.activity.demand.ImCircleInfoActivity;
import com.mellerex.home.activity.user.UserFirendAllFragment;
import com.mellerex.home.activity.user.UserFirendListActivity;
import com.mellerex.home.activity.user.UserFirendPDFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 8: my circle posts (我的 → 我的工友圈): mine and those I commented on; like, long-press delete, open. */
@RunWith(RobolectricTestRunner.class)
public class MyCircleTest {

	@Before
	public void setUp() {
		// Runs before every test, ahead of any activity start in the test body.
		AppDriver.resetStatics();
		AppDriver.grantPermissions();
	}

	/**
	 * Returns the view of the first attached fragment of class cls, or null when that page is not
	 * yet in the fragment manager.
	 */
	private static View page(UserFirendListActivity a, Class<?> cls) {
		for (android.support.v4.app.Fragment f : a.getSupportFragmentManager().getFragments()) {
			if (cls.isInstance(f)) return f.getView();
		}
		return null;
	}

	@Test
	public void myPostsAndPostsICommentedOn() throws Exception {
		// The token lets the seeding calls below run as this member before the app itself logs in.
		String phone = Circle.newMember("圈主"), token = AppDriver.token(phone);
		AppDriver.http("/front/circle/save", "{\"content\":\"圈主的第一条\",\"images\":[]}", token);
		AppDriver.http("/front/circle/save", "{\"content\":\"圈主的第二条\",\"images\":[]}", token);
		// The comment targets post 4001, so the second page should list exactly that one post.
		AppDriver.http("/front/circle/comments/save", "{\"content\":\"吃火锅带上我\",\"level\":0,\"parentId\":0,\"typeObId\":4001}", token);
		AppDriver.login(phone, "123456");
		MainActivity main = AppDriver.start(MainActivity.class);
		main.clickTab(4);
		AppDriver.click(main, R.id.ll_gyzj);
		// The activity started by the tap is taken from the shadow, since Robolectric does not
		// start it by itself.
		UserFirendListActivity mine = (UserFirendListActivity) AppDriver.follow(main);
		RecyclerView posts = CircleTest.list(page(mine, UserFirendAllFragment.class));
		assertEquals(2, posts.getAdapter().getItemCount());
		// Rows are newest first, so the second post is at position 0.
		assertNotNull(AppDriver.find(AppDriver.row(posts, 0), "圈主的第二条"));
		((android.view.ViewGroup) mine.findViewById(R.id.ll_nav)).getChildAt(1).performClick();
		// The settle gives the second page time to load before its list is read.
		AppDriver.settle(500);
		RecyclerView commented = CircleTest.list(page(mine, UserFirendPDFragment.class));
		assertEquals(1, commented.getAdapter().getItemCount());
		assertNotNull(AppDriver.find(AppDriver.row(commented, 0), "今天收工早"));
		((android.view.ViewGroup) mine.findViewById(R.id.ll_nav)).getChildAt(0).performClick();

		// The rows are read again from the first page's list after switching back to it; the like
		// count of a post that had none should read "1".
		AppDriver.row(posts, 0).findViewById(R.id.tv_dianzan).performClick();
		AppDriver.settle(500);
		assertEquals("1", ((TextView) AppDriver.row(posts, 0).findViewById(R.id.tv_dianzan)).getText().toString());

		// Row 1 is the older, first post, and it is the one deleted here.
		AppDriver.row(posts, 1).performLongClick();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("是否删除 ", ((TextView) ask.findViewById(android.R.id.message)).getText().toString());
		ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		AppDriver.settle(500);
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		assertEquals(1, posts.getAdapter().getItemCount());
		// The server is asked directly, with the logged-in member's id, to prove the delete
		// reached it and was not only removed from the adapter.
		assertFalse(AppDriver.http("/front/circle/list", "{\"memberId\":" + com.mellerex.home.base.MyApplication.getApplication().getUserInfo().getId()
				+ ",\"size\":10,\"page\":1}", null).contains("圈主的第一条"));

		// After the delete only the second post is left, at row 0.
		AppDriver.row(posts, 0).performClick();
		ImCircleInfoActivity info = (ImCircleInfoActivity) AppDriver.follow(mine);
		assertTrue(AppDriver.screen(info), AppDriver.texts(info).contains("圈主的第二条"));
	}
}
