/*
 * Drives the discovery tab and the article screens through the UI, using NewsDriver for the tab
 * pager, lists and WebView bridges, and direct API calls to set up data and to check what the app
 * stored. Tests that need a member log in first through NewsDriver.login, and token reads that
 * member's access token from the application. article starts NewsInfoActivity for an id and waits
 * for its comment bar; comment posts through the API and returns the newest comment's id for the
 * like and reply steps.
 */
package com.mellerex.home.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.mellerex.home.AppDriver;
import com.mellerex.home.R;
import com.mellerex.home.activity.MainActivity;
import com.mellerex.home.activity.ViewPagerActivity;
import com.mellerex.home.activity.home.CommentNewsActivity;
import com.mellerex.home.activity.home.CommentNewsListActivity;
import com.mellerex.home.activity.home.HomeSearchListActivity;
import com.mellerex.home.activity.home.NewsInfoActivity;
import com.mellerex.home.activity.home.VideoPlayActivity;
import com.mellerex.home.activity.user.LoginActivity;
import com.mellerex.home.base.MyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.util.Arrays;

/** The discovery tab: tabs and lists, the article and its bridge, like, comment and reply, all comments, collect, search, video, pictures. */
@RunWith(RobolectricTestRunner.class)
public class NewsTest {

	private static NewsInfoActivity article(String id) {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), NewsInfoActivity.class).putExtra("id", id);
		NewsInfoActivity a = AppDriver.start(NewsInfoActivity.class, i);
		// ll_comment turning visible is taken as the sign that the article's data arrived.
		NewsDriver.waitFor(() -> a.findViewById(R.id.ll_comment).getVisibility() == View.VISIBLE);
		return a;
	}

	private static String token() {
		// Reads the logged-in member's token, so call it after NewsDriver.login.
		return MyApplication.getApplication().getUserInfo().getAccessToken();
	}

	/**
	 * Posts a comment, then reads up to 100 of the article's comments and returns the first one's
	 * id, taking the list as newest first. parentId 0 writes a top-level comment and a comment id
	 * writes a reply to it, as readAllComments uses it. text goes into the JSON as it stands, so
	 * it must contain no quote or backslash.
	 */
	private static long comment(String newsId, long parentId, String text) {
		NewsDriver.call("/front/news/comments/save", "{\"content\":\"" + text + "\",\"typeObId\":" + newsId + ",\"parentId\":" + parentId + "}", token());
		JsonArray all = NewsDriver.call("/front/news/" + newsId + "/comments", "{\"page\":1,\"size\":100}", null).getAsJsonArray();
		return all.get(0).getAsJsonObject().get("id").getAsLong();
	}

	/** Writes text in the comment screen the activity opened and sends it. */
	private static CommentNewsActivity write(Activity from, String text) {
		// from must have just started CommentNewsActivity; the screen finishing itself after the
		// send is the point this returns.
		CommentNewsActivity c = (CommentNewsActivity) AppDriver.follow(from);
		AppDriver.type(c, R.id.et_comment, text);
		c.findViewById(R.id.tv_collection).performClick();
		NewsDriver.waitFor(() -> c.isFinishing());
		return c;
	}

	@Test
	public void browseTabsAndOpenArticle() {
		MainActivity main = NewsDriver.find();
		assertTrue(AppDriver.texts(main).containsAll(Arrays.asList("推荐", "安全", "视频", "检修看板", "美图")));
		Activity info = NewsDriver.open(main, NewsDriver.page(main, 0), "雨季施工安全要点");
		assertEquals(NewsInfoActivity.class, info.getClass());
		NewsDriver.waitFor(() -> info.findViewById(R.id.ll_comment).getVisibility() == View.VISIBLE);
		// The article is a local HTML asset; its content arrives afterwards through javascript:
		// calls.
		assertEquals("file:///android_asset/detail.html", NewsDriver.lastUrl(info));
		// the page is filled through its JavaScript functions, the comments last
		assertEquals("javascript:getComment(\"[]\")", NewsDriver.loaded(info));
	}

	@Test
	public void tabRules() {
		MainActivity main = NewsDriver.find();
		View search = main.findViewById(R.id.rl_search);
		// 推荐: 14 news, 10 a page; the next page comes when the list is scrolled to its end
		RecyclerView rv = NewsDriver.page(main, 0);
		// The first page holds 10 of the tab's 14 news.
		assertEquals(10, rv.getAdapter().getItemCount());
		// An oversized scroll reaches the end whatever the row height in the 800 px high layout
		// NewsDriver gives the list.
		rv.scrollBy(0, 100000);
		NewsDriver.waitFor(() -> rv.getAdapter().getItemCount() == 14);
		// 安全 and 视频 hide the search bar; video rows show their plays
		RecyclerView video = NewsDriver.page(main, 2);
		assertEquals(View.GONE, search.getVisibility());
		// The row's own text is the assert message, so a failure shows what the row held.
		assertTrue(NewsDriver.rows(video).get(0), NewsDriver.rows(video).get(0).contains("播放0次"));
		NewsDriver.page(main, 1);
		assertEquals(View.GONE, search.getVisibility());
		NewsDriver.page(main, 3);
		assertEquals(View.VISIBLE, search.getVisibility());
		// the home's 检修看板 entry opens the discovery tab on the registLocal tab
		NewsDriver.page(main, 0);
		((ViewGroup) main.findViewById(R.id.ll_tab)).getChildAt(0).performClick();
		((ViewGroup) main.findViewById(R.id.ll_center)).getChildAt(2).performClick();
		ViewPager vp = main.findViewById(R.id.moreviews_viewPager);
		// vp.isShown() shows the app switched back to the discovery tab, getCurrentItem 3 that it
		// picked the tab asked for.
		NewsDriver.waitFor(() -> vp.isShown() && vp.getCurrentItem() == 3);
		assertTrue(NewsDriver.rows(NewsDriver.page(main, 3)).toString().contains("检修通报"));
	}

	@Test
	public void likeArticleAndComment() {
		MainActivity main = NewsDriver.find();
		NewsDriver.login();
		// A comment is written first so there is a comment id to like; likes is read before the
		// like, so the +1 below is counted from it.
		long cid = comment("2003", 0, "写得好");
		int likes = NewsDriver.call("/front/home/news/2003", "{}", null).getAsJsonObject().get("likes").getAsInt();
		NewsInfoActivity info = article("2003");
		// Reports the page loaded, which Robolectric never does itself, before the bridge is used.
		NewsDriver.loaded(info);
		NewsInfoActivity.JavascriptInterface page = NewsDriver.bridge(info, "clicklistner");
		// Success shows as the app loading javascript:addZan() into the page, and then as the
		// server's count rising by one.
		page.dianzanUser();
		NewsDriver.waitFor(() -> "javascript:addZan()".equals(NewsDriver.lastUrl(info)));
		assertEquals(likes + 1, NewsDriver.call("/front/home/news/2003", "{}", null).getAsJsonObject().get("likes").getAsInt());
		page.dianzan(cid);
		NewsDriver.waitFor(() -> ("javascript:addCommZan(" + cid + ")").equals(NewsDriver.lastUrl(info)));
		// a second like is refused with the server's message
		page.dianzanUser();
		// waitFor is needed because the refusal comes back asynchronously before the toast shows.
		NewsDriver.waitFor(() -> "您已经赞过了".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void commentAndReply() {
		NewsDriver.login();
		NewsInfoActivity info = article("2004");
		info.findViewById(R.id.ll_comment_layout).performClick();
		// follow picks up the CommentNewsActivity that the tap on ll_comment_layout started.
		CommentNewsActivity c = (CommentNewsActivity) AppDriver.follow(info);
		// an empty comment is refused
		c.findViewById(R.id.tv_collection).performClick();
		assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
		AppDriver.type(c, R.id.et_comment, "高处作业要系安全带");
		c.findViewById(R.id.tv_collection).performClick();
		// The screen finishing marks the completed send; only then is the toast checked.
		NewsDriver.waitFor(() -> c.isFinishing());
		assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
		// the article shows the comment; the page's 回复 opens the reply screen
		NewsInfoActivity again = article("2004");
		// tv_msg holds the article's comment count, which the new comment brings to 1.
		assertEquals("1", ((TextView) again.findViewById(R.id.tv_msg)).getText().toString());
		assertTrue(NewsDriver.loaded(again).contains("高处作业要系安全带"));
		// The first comment of the list is taken as the one just written, as in comment.
		JsonObject first = NewsDriver.call("/front/news/2004/comments", "{\"page\":1,\"size\":10}", null).getAsJsonArray().get(0).getAsJsonObject();
		((NewsInfoActivity.JavascriptInterface) NewsDriver.bridge(again, "clicklistner")).replay(first.get("id").getAsLong(), "老李");
		// replay opens the comment screen in reply mode; write sends the reply and returns the
		// screen so its hint can still be read.
		CommentNewsActivity reply = write(again, "说得对");
		assertEquals("回复老李：", ((EditText) reply.findViewById(R.id.et_comment)).getHint().toString());
		first = NewsDriver.call("/front/news/2004/comments", "{\"page\":1,\"size\":10}", null).getAsJsonArray().get(0).getAsJsonObject();
		// The reply is stored in its parent's replys array, not as a new top-level comment.
		assertEquals("说得对", first.getAsJsonArray("replys").get(0).getAsJsonObject().get("content").getAsString());
	}

	@Test
	public void readAllComments() {
		NewsDriver.login();
		long cid = comment("2007", 0, "塔吊证怎么考");
		// cid as parentId makes this a reply to the comment just written.
		comment("2007", cid, "去住建局报名");
		NewsInfoActivity info = article("2007");
		info.findViewById(R.id.ll_comment_msg).performClick();
		Activity list = AppDriver.follow(info);
		assertEquals(CommentNewsListActivity.class, list.getClass());
		// NewsDriver.list returns null until a shown RecyclerView exists, so it is checked before
		// its children.
		NewsDriver.waitFor(() -> NewsDriver.list(list) != null && NewsDriver.list(list).getChildCount() > 0);
		String row = NewsDriver.rows(NewsDriver.list(list)).get(0);
		// One row holds both texts, so the reply is shown with its parent comment.
		assertTrue(row, row.contains("塔吊证怎么考") && row.contains("去住建局报名"));
	}

	@Test
	public void collectAndUncollect() {
		NewsDriver.login();
		NewsInfoActivity info = article("2006");
		ImageView star = info.findViewById(R.id.iv_collection);
		star.performClick();
		// The star's drawable resource shows the collected state; waitFor covers the request that
		// switches it.
		NewsDriver.waitFor(() -> shadowOf(star.getDrawable()).getCreatedFromResId() == R.mipmap.ic_pl_star);
		assertTrue(NewsDriver.call("/front/member/collect/news", "{\"page\":1,\"size\":10}", token()).toString().contains("装配式建筑"));
		star.performClick();
		NewsDriver.waitFor(() -> shadowOf(star.getDrawable()).getCreatedFromResId() == R.mipmap.ic_pl_unstar);
		// An empty array after the second tap shows the server dropped the collection, not just
		// the icon.
		assertEquals("[]", NewsDriver.call("/front/member/collect/news", "{\"page\":1,\"size\":10}", token()).toString());
	}

	@Test
	public void withoutUserLoginOpens() {
		// Clears any logged-in user, so each member action below must send the user to login.
		AppDriver.resetStatics();
		NewsInfoActivity info = article("2005");
		NewsDriver.loaded(info);
		NewsInfoActivity.JavascriptInterface page = NewsDriver.bridge(info, "clicklistner");
		page.dianzanUser();
		// getNextStartedActivity removes the intent it returns, so each check sees only what the
		// action just before it started.
		assertEquals(LoginActivity.class.getName(), shadowOf(info).getNextStartedActivity().getComponent().getClassName());
		page.dianzan(1);
		assertEquals(LoginActivity.class.getName(), shadowOf(info).getNextStartedActivity().getComponent().getClassName());
		info.findViewById(R.id.iv_collection).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(info).getNextStartedActivity().getComponent().getClassName());
		info.findViewById(R.id.ll_comment_layout).performClick();
		// Opening the comment screen needs no user; the login check comes when sending.
		CommentNewsActivity c = (CommentNewsActivity) AppDriver.follow(info);
		AppDriver.type(c, R.id.et_comment, "你好");
		c.findViewById(R.id.tv_collection).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(c).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void searchNews() {
		MainActivity main = NewsDriver.find();
		main.findViewById(R.id.ll_search).performClick();
		Activity s = AppDriver.follow(main);
		assertEquals(HomeSearchListActivity.class, s.getClass());
		AppDriver.type(s, R.id.head_center, "脚手架");
		s.findViewById(R.id.head_right_text).performClick();
		// Waits for the first results to be laid out; the count is then read from the adapter.
		NewsDriver.waitFor(() -> NewsDriver.list(s) != null && NewsDriver.list(s).getChildCount() > 0);
		assertEquals(1, NewsDriver.list(s).getAdapter().getItemCount());
		Activity info = NewsDriver.open(s, NewsDriver.list(s), "脚手架搭设规范解读");
		assertEquals(NewsInfoActivity.class, info.getClass());
		// nothing found: the empty view
		AppDriver.type(s, R.id.head_center, "无此资讯");
		s.findViewById(R.id.head_right_text).performClick();
		// The empty layout is waited for because it shows only once the search answer arrives.
		NewsDriver.waitFor(() -> s.findViewById(R.id.ll_layout_empty).getVisibility() == View.VISIBLE);
		assertEquals("未找到符合条件的数据", ((TextView) s.findViewById(R.id.tv_empty)).getText().toString());
	}

	@Test
	public void playVideoWithComments() {
		MainActivity main = NewsDriver.find();
		NewsDriver.login();
		// Written before the screen opens so the comment list it loads already holds this text.
		comment("2017", 0, "学到了");
		Activity v = NewsDriver.open(main, NewsDriver.page(main, 2), "砌墙技巧视频教学");
		assertEquals(VideoPlayActivity.class, v.getClass());
		ShadowVideoView video = shadowOf((VideoView) v.findViewById(R.id.video_view));
		// ShadowVideoView records the URI and the start call, as nothing is played under
		// Robolectric.
		assertEquals("http://res.app.example/video/2017.mp4", video.getVideoURIString());
		assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
		NewsDriver.waitFor(() -> AppDriver.texts(v).contains("学到了"));
		v.findViewById(R.id.ll_comment).performClick();
		write(v, "砌得真直");
		// Read back from the server to show the comment was stored for 2017.
		assertTrue(NewsDriver.call("/front/news/2017/comments", "{\"page\":1,\"size\":10}", null).toString().contains("砌得真直"));
	}

	@Test
	public void pictureTabOpensImageViewer() {
		MainActivity main = NewsDriver.find();
		RecyclerView pics = NewsDriver.page(main, 4);
		assertEquals(2, pics.getAdapter().getItemCount());
		pics.getChildAt(0).findViewById(R.id.imageview).performClick();
		Activity viewer = AppDriver.follow(main);
		assertEquals(ViewPagerActivity.class, viewer.getClass());
		// The header counter reads 1/3, a count of the tapped entry's pictures, separate from the
		// tab's two rows.
		assertEquals("1/3", ((TextView) viewer.findViewById(R.id.head_center)).getText().toString());
	}
}
