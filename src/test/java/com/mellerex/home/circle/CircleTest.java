package com.mellerex.home.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.mellerex.home.AppDriver;
import com.mellerex.home.R;
import com.mellerex.home.activity.MainActivity;
import com.mellerex.home.activity.demand.CreateImCircleActivity;
import com.mellerex.home.activity.demand.DemandActivity;
import com.mellerex.home.activity.demand.ImCircleInfoActivity;
import com.mellerex.home.activity.user.UserInfoChatActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CircleTest {

	@Before
	public void setUp() {
		AppDriver.resetStatics();
		AppDriver.grantPermissions();
	}

	private static DemandActivity openCircle() {
		MainActivity main = AppDriver.start(MainActivity.class);
		AppDriver.click(main, R.id.ll_zlx);
		return (DemandActivity) AppDriver.follow(main);
	}

	@Test
	public void postWithPictureShowsInTheFeed() throws Exception {
		String phone = Circle.newMember("圈友甲");
		AppDriver.login(phone, "123456");
		Circle.picture("circle-a.png");
		DemandActivity circle = openCircle();
		System.out.println("SCREEN " + AppDriver.screen(circle));
		AppDriver.click(circle, R.id.head_right);
		CreateImCircleActivity create = (CreateImCircleActivity) AppDriver.follow(circle);
		GridView grid = create.findViewById(R.id.grid_view);
		Circle.clickItem(grid, 0);
		System.out.println("SCREEN " + AppDriver.screen(create));
		grid.getAdapter().getView(0, null, grid).findViewById(R.id.ll_main).performClick();
		AppDriver.settle(300);
		Circle.choose("从相册中选择");
		Activity gallery = AppDriver.follow(create);
		System.out.println("SCREEN " + AppDriver.screen(gallery));
	}
}
