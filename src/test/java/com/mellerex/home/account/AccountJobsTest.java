package com.mellerex.home.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;

import com.mellerex.home.AppDriver;
import com.mellerex.home.R;
import com.mellerex.home.activity.MainActivity;
import com.mellerex.home.activity.user.AboutUsActivity;
import com.mellerex.home.activity.user.ForgetActivity;
import com.mellerex.home.activity.user.LoginActivity;
import com.mellerex.home.activity.user.RegisterActivity;
import com.mellerex.home.activity.user.RegisterNextActivity;
import com.mellerex.home.activity.user.UserFeedbackActivity;
import com.mellerex.home.activity.user.UserSetActivity;
import com.mellerex.home.activity.user.UserUpdatePwdActivity;
import com.mellerex.home.base.API;
import com.mellerex.home.base.MyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** The account jobs as a user does them, from the home screen, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

	/** Fills the login screen and waits for it to close (login call, then the IM login). */
	static void logIn(Activity login, String phone, String password) {
		AppDriver.type(login, R.id.et_phone, phone);
		AppDriver.type(login, R.id.et_pwd, password);
		Accounts.clickUntilFinished(login, R.id.tv_login);
	}

	@Test
	public void logInAtAGateThenLogOutInSettings() {
		MainActivity main = Accounts.main();
		Accounts.tab(main, 4);
		main.findViewById(R.id.ll_dk).performClick(); // 打卡 needs a user
		Activity login = AppDriver.follow(main);
		assertTrue(login instanceof LoginActivity);
		logIn(login, "13900000003", "123456");
		assertTrue(login.isFinishing());
		assertEquals("13900000003", MyApplication.getApplication().getUserInfo().getPhone());
		File saved = new File(RuntimeEnvironment.getApplication().getFilesDir(), API.FILE_USER_INFO);
		assertTrue(saved.exists());
		assertEquals("张姐", Accounts.text(main, R.id.tv_name));

		main.findViewById(R.id.ll_sz).performClick();
		Activity set = AppDriver.follow(main);
		set.findViewById(R.id.tv_loginout).performClick();
		assertEquals("是否注销账号 ", Accounts.confirm());
		assertTrue(AppDriver.follow(set) instanceof LoginActivity);
		assertNull(MyApplication.getApplication().getUserInfo());
		assertFalse(saved.exists());
		assertFalse(main.findViewById(R.id.ll_sz).isShown()); // back on the 首页 tab
	}

	@Test
	public void registerWithAnSmsCodeThenLogIn() {
		MainActivity main = Accounts.main();
		Accounts.tab(main, 2); // 发布 needs a user
		Activity login = AppDriver.follow(main);
		login.findViewById(R.id.tv_reg).performClick();
		Activity reg = AppDriver.follow(login);
		String phone = Accounts.newPhone();
		AppDriver.type(reg, R.id.et_name, "小刘");
		AppDriver.type(reg, R.id.et_phone, phone);
		AppDriver.click(reg, R.id.tv_code);
		assertEquals("验证码已发送至" + phone, ShadowToast.getTextOfLatestToast());
		assertFalse(reg.findViewById(R.id.tv_code).isClickable());
		AppDriver.type(reg, R.id.et_code, Accounts.smsCode(phone));
		System.out.println(AppDriver.screen(reg));
		if (reg.findViewById(R.id.ll_city).isShown()) {
			reg.findViewById(R.id.tv_city).performClick();
			pick(reg, R.id.hide_lv_province, 0);
			pick(reg, R.id.hide_lv_city, 0);
			pick(reg, R.id.hide_lv_area, 0);
			System.out.println(AppDriver.screen(reg));
		}
		AppDriver.click(reg, R.id.box2);
		AppDriver.click(reg, R.id.tv_next);
		Activity next = AppDriver.follow(reg);
		assertTrue(next instanceof RegisterNextActivity);
		AppDriver.type(next, R.id.et_pwd, "abc123");
		AppDriver.type(next, R.id.et_repwd, "abc123");
		Accounts.clickUntilFinished(next, R.id.tv_register);
		assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
		assertTrue(next.isFinishing());

		logIn(login, phone, "abc123");
		assertEquals("小刘", MyApplication.getApplication().getUserInfo().getNickName());
		System.out.println(MyApplication.getApplication().getUserInfo().getRegion() + " " + MyApplication.getApplication().getUserInfo().getGender());
	}

	private static void pick(Activity a, int list, int position) {
		ListView lv = a.findViewById(list);
		lv.performItemClick(lv.getAdapter().getView(position, null, lv), position, position);
		AppDriver.settle(100);
	}

	@Test
	public void resetAForgottenPassword() {
		String phone = Accounts.newPhone();
		Accounts.newMember(phone, "abc123");
		MainActivity main = Accounts.main();
		Accounts.tab(main, 2);
		Activity login = AppDriver.follow(main);
		login.findViewById(R.id.tv_forget).performClick();
		Activity forget = AppDriver.follow(login);
		assertTrue(forget instanceof ForgetActivity);
		AppDriver.type(forget, R.id.et_phone, phone);
		AppDriver.click(forget, R.id.tv_code);
		AppDriver.type(forget, R.id.et_code, Accounts.smsCode(phone));
		AppDriver.type(forget, R.id.et_pwd, "new456");
		Accounts.clickUntilFinished(forget, R.id.tv_submit);
		assertEquals("密码重置成功", ShadowToast.getTextOfLatestToast());
		assertTrue(forget.isFinishing());

		logIn(login, phone, "abc123");
		assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
		logIn(login, phone, "new456");
		assertEquals(phone, MyApplication.getApplication().getUserInfo().getPhone());
	}

	@Test
	public void settingsChangePasswordAboutFeedback() {
		String phone = Accounts.newPhone();
		Accounts.newMember(phone, "abc123");
		MainActivity main = Accounts.main();
		Accounts.tab(main, 2);
		logIn(AppDriver.follow(main), phone, "abc123");
		Accounts.tab(main, 4);
		main.findViewById(R.id.ll_sz).performClick();
		Activity set = AppDriver.follow(main);
		assertTrue(set instanceof UserSetActivity);
		System.out.println(AppDriver.screen(set));

		set.findViewById(R.id.ll_gywm).performClick();
		Activity about = AppDriver.follow(set);
		assertTrue(about instanceof AboutUsActivity);
		System.out.println(AppDriver.screen(about));

		set.findViewById(R.id.ll_yjfk).performClick();
		Activity feedback = AppDriver.follow(set);
		assertTrue(feedback instanceof UserFeedbackActivity);
		AppDriver.type(feedback, R.id.et_feedback, "打卡页面希望加上夜班");
		AppDriver.click(feedback, R.id.head_right_text);
		assertEquals("您的意见信息已成功提交，我们将尽快核实处理！", Accounts.confirm());
		assertTrue(feedback.isFinishing());

		set.findViewById(R.id.ll_xgmm).performClick();
		Activity pwd = AppDriver.follow(set);
		assertTrue(pwd instanceof UserUpdatePwdActivity);
		AppDriver.type(pwd, R.id.et_oldpwd, "abc123");
		AppDriver.type(pwd, R.id.et_pwd, "xyz789");
		AppDriver.type(pwd, R.id.et_repwd, "xyz789");
		Accounts.clickUntilFinished(pwd, R.id.head_right_text);
		assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());

		Activity login = AppDriver.start(LoginActivity.class);
		logIn(login, phone, "abc123");
		assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
		logIn(login, phone, "xyz789");
		assertTrue(login.isFinishing());
	}
}
