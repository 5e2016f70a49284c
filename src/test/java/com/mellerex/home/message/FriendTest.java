package com.mellerex.home.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.mellerex.home.AppDriver;
import com.mellerex.home.R;
import com.mellerex.home.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FriendTest {

	@Test
	public void askedMemberAcceptsTheRequest() throws Exception {
		String a = MessageDriver.register("甲工友"), b = MessageDriver.register("乙工友");
		MainActivity main = MessageDriver.main(a, 1);
		System.out.println(AppDriver.screen(main));
		Activity add = MessageDriver.open(main, R.id.ll_add);
		System.out.println(AppDriver.screen(add));
		Activity search = MessageDriver.open(add, R.id.ll_search);
		AppDriver.type(search, R.id.head_center, b);
		AppDriver.click(search, R.id.head_right_text);
		System.out.println(MessageDriver.rows(search, R.id.recyclerView));
		Activity profile = MessageDriver.row(search, R.id.recyclerView, 0);
		AppDriver.settle(500);
		System.out.println(AppDriver.screen(profile));
		AppDriver.click(profile, R.id.tv_btn);
		System.out.println(ShadowToast.getTextOfLatestToast());

		main = MessageDriver.main(b, 1);
		add = MessageDriver.open(main, R.id.ll_add);
		System.out.println(MessageDriver.rows(add, R.id.list));
		Activity handle = MessageDriver.row(add, R.id.list, 0);
		System.out.println(AppDriver.screen(handle));
		AppDriver.click(handle, R.id.tv_agree);
		System.out.println(handle.isFinishing());
	}
}
