/*
 * Covers the workers' circle screens reached from the home page's ll_zlx entry: posting with
 * pictures from the gallery and the camera, opening a post to like, comment and reply, the nearby
 * tab, and the refusals for empty input and guests. openCircle and the two list helpers give each
 * test the DemandActivity and its RecyclerView. Posts and members belonging to other users are
 * created straight on the server through AppDriver.http with a token, so that row 0 of the feed is
 * the post a test expects.
 */
package com.mellerex.home.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.mellerex.home.AppDriver;
import com.mellerex.home.R;
import com.mellerex.home.activity.MainActivity;
import com.mellerex.home.activity.demand.CommentActivity;
import com.mellerex.home.activity.demand.CommentListActivity;
import com.mellerex.home.activity.demand.CreateImCircleActivity;
import com.mellerex.home.activity.demand.DemandActivity;
import com.mellerex.home.activity.demand.ImCircleInfoActivity;
import com.mellerex.home.activity.user.LoginActivity;
import com.mellerex.home.activity.user.UserInfoChatActivity;

import cn.finalteam.rxgalleryfinal.RxGalleryFinalApi;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Job 7: the workers' circle (找老乡) from the home entry. */
@RunWith(RobolectricTestRunner.class)
public class CircleTest {

	@Before
	public void setUp() {
		AppDriver.resetStatics();
		AppDriver.grantPermissions();
	}

	/**
	 * Starts a new MainActivity and follows its circle entry; the cast depends on that entry
	 * opening DemandActivity.
	 */
	static DemandActivity openCircle() {
		MainActivity main = AppDriver.start(MainActivity.class);
		AppDriver.click(main, R.id.ll_zlx);
		return (DemandActivity) AppDriver.follow(main);
	}

	/**
	 * Two overloads, because the feed sits in the activity while the nearby list sits in a
	 * fragment's view.
	 */
	static RecyclerView list(Activity a) {
		return a.findViewById(R.id.recyclerview_recyclerView);
	}

	static RecyclerView list(View v) {
		return v.findViewById(R.id.recyclerview_recyclerView);
	}

	@Test
	public void postWithPictureShowsInTheFeed() throws Exception {
		AppDriver.login(Circle.newMember("圈友甲"), "123456");
		// Makes circle-a.png known through AppDriver.picture, so the gallery lists it below.
		AppDriver.picture("circle-a.png");
		DemandActivity circle = openCircle();
		AppDriver.click(circle, R.id.head_right);
		CreateImCircleActivity create = (CreateImCircleActivity) AppDriver.follow(circle);
		GridView grid = create.findViewById(R.id.grid_view);
		// In an empty grid, slot 0 is the add slot; clicking its ll_main opens the source chooser.
		grid.getAdapter().getView(0, null, grid).findViewById(R.id.ll_main).performClick();
		AppDriver.settle(300);
		AppDriver.choose("从相册中选择");
		Activity gallery = AppDriver.follow(create);
		// The gallery row is the ListView that holds the view showing the file name; item 0 of it
		// is chosen.
		AppDriver.clickItem((ListView) AppDriver.find(gallery.getWindow().getDecorView(), "circle-a.png").getParent(), 0);
		AppDriver.find(gallery.getWindow().getDecorView(), "确定").performClick();
		AppDriver.settle(300);
		assertEquals(2, grid.getAdapter().getCount()); // the picture and the add slot
		// With one picture in place, slot 1 is now the add slot.
		grid.getAdapter().getView(1, null, grid).findViewById(R.id.ll_main).performClick();
		AppDriver.settle(300);
		AppDriver.choose("拍照");
		// The camera intent is captured rather than run, so the test can write the file and answer
		// RESULT_OK itself.
		Intent camera = shadowOf(create).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		AppDriver.picture(RxGalleryFinalApi.fileImagePath); // the camera writes the photo and answers OK
		shadowOf(create).receiveResult(camera, Activity.RESULT_OK, null);
		AppDriver.settle(300);
		// Two pictures plus the add slot.
		assertEquals(3, grid.getAdapter().getCount());
		AppDriver.type(create, R.id.et_content, "收工了，晒晒工地");
		AppDriver.click(create, R.id.head_right_text);
		// Posting is asynchronous, so the test waits until the create screen closes.
		AppDriver.until(create::isFinishing);
		assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
		// Hands the create screen's result back to the circle screen, after which row 0 of the
		// feed shows the new post.
		shadowOf(circle).receiveResult(create.getIntent(), shadowOf(create).getResultCode(), null);
		View row = AppDriver.row(list(circle), 0);
		assertNotNull(AppDriver.find(row, "收工了，晒晒工地"));
		assertNotNull(AppDriver.find(row, "圈友甲"));
		GridView pics = row.findViewById(R.id.grid_view);
		assertEquals(2, pics.getAdapter().getCount());
		// Picture item 1 is an upload address, not a local path.
		assertTrue(((String) pics.getAdapter().getItem(1)).startsWith("http://res.app.example/uploads/"));
	}

	@Test
	public void openLikeCommentReplyAndSeeTheAuthor() throws Exception {
		String author = Circle.newMember("圈友乙");
		// The author's post is created directly with that member's token and no pictures.
		AppDriver.http("/front/circle/save", "{\"content\":\"乙的新动态\",\"images\":[],\"style\":\"\"}", AppDriver.token(author));
		// The viewer is a different member, so the like and the comment come from someone other
		// than the author.
		AppDriver.login(Circle.newMember("圈友丙"), "123456");
		DemandActivity circle = openCircle();
		AppDriver.row(list(circle), 0).performClick();
		ImCircleInfoActivity info = (ImCircleInfoActivity) AppDriver.follow(circle);
		// The post id comes from the opening intent and is used for the server check.
		long id = info.getIntent().getLongExtra("id", 0);
		AppDriver.click(info, R.id.tv_dianzan);
		// The server counts one like right after the click.
		assertTrue(AppDriver.http("/front/circle/" + id + "/info", null, null).contains("\"likes\":1"));
		// The screen updates the count asynchronously, so the test waits for it before asserting.
		AppDriver.until(() -> "1".equals(AppDriver.text(info, R.id.tv_dianzan)));
		assertEquals("1", AppDriver.text(info, R.id.tv_dianzan)); // the open post shows the like too

		AppDriver.click(info, R.id.ll_comment_layout);
		CommentActivity comment = (CommentActivity) AppDriver.follow(info);
		AppDriver.type(comment, R.id.et_comment, "丙来捧场");
		AppDriver.click(comment, R.id.tv_collection);
		// Sending a comment closes the comment screen.
		assertTrue(comment.isFinishing());
		AppDriver.click(info, R.id.ll_comment_msg);
		CommentListActivity all = (CommentListActivity) AppDriver.follow(info);
		View first = AppDriver.row(list(all), 0);
		assertNotNull(AppDriver.find(first, "丙来捧场"));
		// Reply on a comment row opens the comment screen with the commenter named in the hint.
		first.findViewById(R.id.tv_reply).performClick();
		comment = (CommentActivity) AppDriver.follow(all);
		assertEquals("回复圈友丙：", ((android.widget.EditText) comment.findViewById(R.id.et_comment)).getHint().toString());
		AppDriver.type(comment, R.id.et_comment, "丙再说一句");
		AppDriver.click(comment, R.id.tv_collection);

		info.findViewById(R.id.sv_scrollView).performClick(); // the card opens the post afresh
		ImCircleInfoActivity again = (ImCircleInfoActivity) AppDriver.follow(info);
		String screen = AppDriver.screen(again);
		assertTrue(screen, screen.contains("丙来捧场") && screen.contains("丙再说一句") && screen.contains("乙的新动态"));
		// The author's avatar opens their profile screen.
		AppDriver.click(again, R.id.iv_head);
		Activity profile = AppDriver.follow(again);
		assertTrue(profile instanceof UserInfoChatActivity);
		assertTrue(AppDriver.screen(profile), AppDriver.texts(profile).contains("圈友乙"));
	}

	@Test
	public void nearbyWorkmateOpensTheirProfile() throws Exception {
		// the app asks for workmates near the located point; this one stands a few metres from there
		System.setProperty("stub.location.lat", "29.5");
		System.setProperty("stub.location.lng", "103.5");
		// The random suffix lets the row be picked out by name among other members near the point.
		String name = "老乡" + (int) (Math.random() * 10000), mate = Circle.newMember(name);
		// Logging in with coordinates 0.00002 degrees from the located point places the member
		// there.
		AppDriver.http("/front/member/login", "{\"username\":\"" + mate + "\",\"password\":\"123456\",\"lat\":29.50002,\"lng\":103.50002}", null);
		DemandActivity circle;
		try {
			circle = openCircle();
		} finally {
			System.clearProperty("stub.location.lat");
			System.clearProperty("stub.location.lng");
		}
		// tv_xq switches the pager to page 1, the nearby list.
		AppDriver.click(circle, R.id.tv_xq);
		assertEquals(1, ((ViewPager) circle.findViewById(R.id.easy_vp)).getCurrentItem());
		RecyclerView nearby = null;
		// The nearby list lives in a fragment, so the loop looks for it among the support
		// fragments.
		for (android.support.v4.app.Fragment f : circle.getSupportFragmentManager().getFragments()) {
			if (f instanceof com.mellerex.home.fragment.DemandNearbyListFragment) nearby = list(f.getView());
		}
		View row = AppDriver.row(nearby, 0);
		assertNotNull(AppDriver.find(row, name));
		// The row shows a distance phrased as within some range.
		assertNotNull(AppDriver.find(row, "以内"));
		row.performClick();
		Activity profile = AppDriver.follow(circle);
		assertTrue(profile instanceof UserInfoChatActivity);
		assertTrue(AppDriver.screen(profile), AppDriver.texts(profile).contains(name));
	}

	@Test
	public void emptyPostAndEmptyCommentAreRefusedAndGuestsMustLogIn() throws Exception {
		DemandActivity circle = openCircle();
		AppDriver.click(circle, R.id.head_right);
		// A guest who taps post is sent to the login screen.
		assertTrue(AppDriver.follow(circle) instanceof LoginActivity);

		AppDriver.login(Circle.newMember("圈友戊"), "123456");
		// After logging in while the circle screen stays open, the same button opens the create
		// screen.
		AppDriver.click(circle, R.id.head_right);
		CreateImCircleActivity create = (CreateImCircleActivity) AppDriver.follow(circle);
		// An empty post is refused and the screen stays open.
		AppDriver.click(create, R.id.head_right_text);
		assertEquals("还是写点什么吧..", ShadowToast.getTextOfLatestToast());
		assertTrue(!create.isFinishing());

		// Opens whatever post is in row 0, so the feed must hold at least one post.
		AppDriver.row(list(circle), 0).performClick();
		ImCircleInfoActivity info = (ImCircleInfoActivity) AppDriver.follow(circle);
		AppDriver.click(info, R.id.ll_comment_layout);
		CommentActivity comment = (CommentActivity) AppDriver.follow(info);
		// A comment made only of spaces counts as empty.
		AppDriver.type(comment, R.id.et_comment, "   ");
		AppDriver.click(comment, R.id.tv_collection);
		assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
		assertTrue(!comment.isFinishing());
	}
}
