/*
 * Checks the request layer the screens build on, each test with a fresh plain Activity from setUp.
 * One test posts through OkHttpUtil to a local HttpServer that records the body and headers, then
 * checks them and that onSuccess ran on the main looper. The paging and empty/error tests build an
 * MVCNormalHelper through helper, whose adapter mirrors loaded rows into a plain list, and watch
 * that list and the views shown in place of the tagged list view. The last test checks that a call
 * without a token fails its ok check and starts LoginActivity.
 */
package com.mellerex.home.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lzy.okgo.callback.StringCallback;
import com.mellerex.home.AppDriver;
import com.mellerex.home.activity.user.LoginActivity;
import com.mellerex.home.base.MyApplication;
import com.mellerex.home.bean.News;
import com.mellerex.home.bean.Tabar;
import com.mellerex.home.bean.UserInfo;
import com.mellerex.home.custom.MyLoadViewFactory;
import com.mellerex.home.datasource.NewsDataSource;
import com.mellerex.home.okhttp.OkHttpUtil;
import com.mellerex.home.util.JsonUtils;
import com.shizhefei.mvc.IAsyncDataSource;
import com.shizhefei.mvc.IDataAdapter;
import com.shizhefei.mvc.MVCHelper;
import com.shizhefei.mvc.MVCNormalHelper;
import com.shizhefei.mvc.RequestHandle;
import com.shizhefei.mvc.ResponseSender;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/** The rules the lists and requests of every job rest on: OkGo requests, MVCHelper paging and state views, the token. */
@RunWith(RobolectricTestRunner.class)
public class RequestRulesTest {

	/**
	 * Host for every helper's views and for the login check; rebuilt before each test so views and
	 * started activities do not carry over.
	 */
	private Activity activity;

	@Before
	public void setUp() {
		AppDriver.resetStatics();
		AppDriver.grantPermissions();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		// The load-view factory is global to MVCHelper, so it is set again before each test; it
		// gives the empty and fail views the tests look for.
		MVCHelper.setLoadViewFractory(new MyLoadViewFactory());
	}

	/** OkHttpUtil.post(...).upJson: a JSON body, the member's access-token header, the callback on the main thread. */
	@Test
	public void postSendsJsonBodyAndTokenAndAnswersOnMainThread() throws Exception {
		// Filled on the server's thread with the request body, the access-token header and the
		// Content-Type header, in that order, and read only after the callback has run.
		final String[] seen = new String[3];
		// Port 0 lets the system choose a free port; the request URL reads it back from
		// getAddress.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			try (InputStream in = exchange.getRequestBody()) {
				seen[0] = new String(in.readAllBytes(), StandardCharsets.UTF_8);
			}
			seen[1] = exchange.getRequestHeaders().getFirst("access-token");
			seen[2] = exchange.getRequestHeaders().getFirst("Content-Type");
			byte[] out = "{\"code\":0,\"msg\":\"ok\"}".getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, out.length);
			exchange.getResponseBody().write(out);
			exchange.close();
		});
		server.start();
		try {
			UserInfo user = new UserInfo();
			user.setAccessToken("tok-1");
			MyApplication.getApplication().setUserInfo(user);
			// onMain[0] marks that onSuccess ran at all, onMain[1] that it ran on the main looper
			// with an ok answer, so a timeout and a wrong thread both fail the same assertion.
			final boolean[] onMain = new boolean[2];
			OkHttpUtil.post("http://127.0.0.1:" + server.getAddress().getPort() + "/x").upJson(new JSONObject().put("page", "1"))
					.execute(new StringCallback() {
						@Override
						public void onSuccess(String s, Call call, Response response) {
							onMain[0] = true;
							onMain[1] = Looper.myLooper() == Looper.getMainLooper() && JsonUtils.getData(s).isOk();
						}
					});
			// Settles in 50 ms steps, at most 100 times, because the callback is expected on the
			// main looper; the loop ends as soon as onSuccess has run.
			for (int i = 0; i < 100 && !onMain[0]; i++) {
				AppDriver.settle(50);
			}
			assertTrue(onMain[1]);
			assertEquals("{\"page\":\"1\"}", seen[0]);
			assertEquals("tok-1", seen[1]);
			assertTrue(seen[2].startsWith("application/json"));
		} finally {
			// Stopped in finally with no delay so a failed assertion still frees the port.
			server.stop(0);
		}
	}

	/** A list loads page by page until the server answers a page shorter than its size; then it stops asking. */
	@Test
	public void pagingStopsOnAShortPage() {
		List<News> shown = new ArrayList<>();
		// The asserts below expect this tab's news to come as a full page of 10 and then a page of
		// 4, 14 in all.
		MVCHelper<List<News>> helper = helper(new NewsDataSource(JsonUtils.fromJson("{\"mark\":\"361\"}", Tabar.class)), shown);
		helper.refresh();
		waitFor(() -> shown.size() > 0);
		assertEquals(10, shown.size());
		helper.loadMore();
		waitFor(() -> shown.size() > 10);
		assertEquals(14, shown.size());
		// A loadMore after the short page must add nothing; there is no change to wait for, so a
		// fixed settle is used and the size must still be 14.
		helper.loadMore();
		AppDriver.settle(500);
		assertEquals(14, shown.size());
	}

	/** An empty answer shows the empty view, an error the fail view, in place of the list; tapping it tries again. */
	@Test
	public void emptyAndErrorViewsReplaceTheList() {
		List<News> shown = new ArrayList<>();
		MVCHelper<List<News>> empty = helper(new NewsDataSource(JsonUtils.fromJson("{\"mark\":\"none\"}", Tabar.class)), shown);
		// The view tagged list is the helper's content view; GONE on it means the helper put a
		// state view in its place.
		View list = activity.findViewById(android.R.id.content).findViewWithTag("list");
		empty.refresh();
		AppDriver.settle(1000);
		assertEquals(View.GONE, list.getVisibility());
		assertTrue(AppDriver.texts(activity).toString().contains("暂无数据"));

		// Counts refresh calls on the failing source: one from the refresh below, one from the
		// retry click.
		final int[] calls = {0};
		MVCHelper<List<News>> failing = helper(new IAsyncDataSource<List<News>>() {
			public RequestHandle refresh(ResponseSender<List<News>> sender) {
				calls[0]++;
				// Reports the error from inside refresh, before any loading finishes.
				sender.sendError(new Exception("boom"));
				return null;
			}

			public RequestHandle loadMore(ResponseSender<List<News>> sender) {
				return null;
			}

			public boolean hasMore() {
				return false;
			}
		}, shown);
		failing.refresh();
		AppDriver.settle(200);
		// Looked up again because helper set a new content root, so the first list view is no
		// longer on screen.
		View list2 = activity.findViewById(android.R.id.content).findViewWithTag("list");
		assertEquals(View.GONE, list2.getVisibility());
		ViewGroup parent = (ViewGroup) list2.getParent();
		// The fail view is taken as the sibling right after the list in its parent, where the
		// helper is expected to have put it.
		View fail = parent.getChildAt(parent.indexOfChild(list2) + 1);
		fail.performClick();
		AppDriver.settle(200);
		// 2 is the first refresh plus the retry started by clicking the fail view.
		assertEquals(2, calls[0]);
	}

	/** A call that needs a member answers not-ok without a token, and the screen's check sends the user to log in. */
	@Test
	public void callWithoutTokenIsRefusedAndLeadsToLogin() {
		final String[] body = new String[1];
		// setUp cleared statics and no user is set, so this request goes out without an access
		// token.
		OkHttpUtil.post("http://api.builder-app.example/front/member/collect/news").upJson(new JSONObject())
				.execute(new StringCallback() {
					@Override
					public void onSuccess(String s, Call call, Response response) {
						body[0] = s;
					}
				});
		waitFor(() -> body[0] != null);
		// isOk(activity) answers false for this answer and starts LoginActivity from the activity,
		// which the next line reads back.
		assertFalse(JsonUtils.getData(body[0]).isOk(activity));
		assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	/**
	 * Builds a helper over a new content root holding one bare View tagged list, so each call
	 * replaces the activity's whole content. The adapter keeps shown in step: a refresh clears it
	 * before adding, a loadMore only appends, and isEmpty reads shown, so the helper's empty check
	 * follows what was loaded. shown is shared with the caller, who watches its size.
	 */
	private <T> MVCHelper<List<T>> helper(IAsyncDataSource<List<T>> source, final List<T> shown) {
		FrameLayout root = new FrameLayout(activity);
		View list = new View(activity);
		list.setTag("list");
		root.addView(list);
		activity.setContentView(root);
		MVCHelper<List<T>> helper = new MVCNormalHelper<>(list);
		helper.setDataSource(source);
		helper.setAdapter(new IDataAdapter<List<T>>() {
			public void notifyDataChanged(List<T> data, boolean refresh) {
				if (refresh) {
					shown.clear();
				}
				shown.addAll(data);
			}

			public List<T> getData() {
				return shown;
			}

			public boolean isEmpty() {
				return shown.isEmpty();
			}
		});
		return helper;
	}

	/**
	 * Settles in 50 ms steps at most 200 times, about 10 s, and returns quietly on timeout,
	 * leaving the caller's assertion to fail.
	 */
	private static void waitFor(java.util.function.BooleanSupplier done) {
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
			AppDriver.settle(50);
		}
	}
}
