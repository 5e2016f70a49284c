/*
 * Runs each account job from a fresh home screen built by Accounts.main, follows every activity a
 * click starts with AppDriver.follow, and checks the application's user, the saved user file and
 * what the server accepts afterwards. logIn is the shared step. Because a login activity object is
 * reused after registering, resetting or changing a password, a later logIn shows whether the
 * server took the new credentials. Fresh numbers from AppDriver.newPhone keep these accounts apart
 * from the fixed ones.
 */
package com.mellerex.home.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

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
import com.mellerex.home.bean.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/** The account jobs as a user does them, from the home screen, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

	/** Fills the login screen and sends it (the login call, then the IM login); returns its toast, if any. */
	static String logIn(Activity login, String phone, String password) {
		AppDriver.type(login, R.id.et_phone, phone);
		AppDriver.type(login, R.id.et_pwd, password);
		// Accounts.click waits until the screen finishes or a toast shows, so a successful login
		// returns only after the screen has closed.
		return Accounts.click(login, R.id.tv_login);
	}

	@Test
	public void logInAtTheMyTabThenLogOutInSettings() {
		MainActivity main = Accounts.main();
		AppDriver.tab(main, 4); // 我的 needs a user
		Activity login = AppDriver.follow(main);
		assertTrue(login instanceof LoginActivity);
		logIn(login, "13900000003", "123456");
		// A successful login closes the login screen.
		assertTrue(login.isFinishing());
		assertEquals("13900000003", MyApplication.getApplication().getUserInfo().getPhone());
		// The logged-in user is saved in the app's files directory under API.FILE_USER_INFO;
		// logging out must delete it again.
		File saved = new File(RuntimeEnvironment.getApplication().getFilesDir(), API.FILE_USER_INFO);
		assertTrue(saved.exists());
		// Reopening the tab now shows the profile instead of the login screen.
		AppDriver.tab(main, 4);
		assertTrue(AppDriver.texts(main).contains("张姐"));

		main.findViewById(R.id.ll_sz).performClick();
		Activity set = AppDriver.follow(main);
		set.findViewById(R.id.tv_loginout).performClick();
		// Logging out asks for confirmation; AppDriver.confirm gives the dialog's message, matched
		// here with its trailing space.
		assertEquals("是否注销账号 ", AppDriver.confirm());
		// After logout, settings hands over to the login screen.
		assertTrue(AppDriver.follow(set) instanceof LoginActivity);
		assertNull(MyApplication.getApplication().getUserInfo());
		assertFalse(saved.exists());
		assertFalse(main.findViewById(R.id.ll_sz).isShown()); // back on the 首页 tab
		AppDriver.tab(main, 4);
		assertTrue(AppDriver.follow(main) instanceof LoginActivity); // 我的 asks for a login again
	}

	@Test
	public void registerWithAnSmsCodeThenLogIn() {
		MainActivity main = Accounts.main();
		AppDriver.tab(main, 2); // 发布 needs a user
		Activity login = AppDriver.follow(main);
		// The register link on the login screen.
		login.findViewById(R.id.tv_reg).performClick();
		Activity reg = AppDriver.follow(login);
		assertTrue(reg instanceof RegisterActivity);
		String phone = AppDriver.newPhone();
		AppDriver.type(reg, R.id.et_name, "小刘");
		AppDriver.type(reg, R.id.et_phone, phone);
		// Requesting a code shows the sent toast before the countdown starts.
		assertEquals("验证码已发送至" + phone, Accounts.click(reg, R.id.tv_code));
		// A short settle lets the countdown's first tick reach the button.
		AppDriver.settle(100);
		assertEquals("60", AppDriver.text(reg, R.id.tv_code)); // the countdown
		assertFalse(reg.findViewById(R.id.tv_code).isClickable());
		AppDriver.type(reg, R.id.et_code, AppDriver.smsCode(phone));
		reg.findViewById(R.id.tv_city).performClick(); // no location: the region picker
		Accounts.pick(reg, R.id.hide_lv_province, "四川省");
		Accounts.pick(reg, R.id.hide_lv_city, "成都市");
		Accounts.pick(reg, R.id.hide_lv_area, "青羊区");
		// The field joins the three names with spaces, while the region read back after login uses
		// hyphens.
		assertEquals("四川省 成都市 青羊区", AppDriver.text(reg, R.id.tv_city));
		AppDriver.click(reg, R.id.box2);
		reg.findViewById(R.id.tv_next).performClick();
		Activity next = AppDriver.follow(reg);
		assertTrue(next instanceof RegisterNextActivity);
		AppDriver.type(next, R.id.et_pwd, "abc123");
		AppDriver.type(next, R.id.et_repwd, "abc123");
		// Registering closes the second step with a success toast.
		assertEquals("注册成功", Accounts.click(next, R.id.tv_register));
		assertTrue(next.isFinishing());

		// The login screen opened before registration is still alive, and logIn writes over its
		// fields.
		logIn(login, phone, "abc123");
		UserInfo me = MyApplication.getApplication().getUserInfo();
		assertEquals("小刘", me.getNickName());
		assertEquals("四川省-成都市-青羊区", me.getRegion());
		assertEquals(0, me.getGender());
	}

	@Test
	public void resetAForgottenPassword() {
		String phone = AppDriver.newPhone();
		// Creates the account directly on the server with an empty extra-fields string, so the
		// test skips registration.
		AppDriver.newMember(phone, "工友", "abc123", "");
		MainActivity main = Accounts.main();
		AppDriver.tab(main, 2);
		Activity login = AppDriver.follow(main);
		login.findViewById(R.id.tv_forget).performClick();
		Activity forget = AppDriver.follow(login);
		assertTrue(forget instanceof ForgetActivity);
		AppDriver.type(forget, R.id.et_phone, phone);
		Accounts.click(forget, R.id.tv_code);
		AppDriver.type(forget, R.id.et_code, AppDriver.smsCode(phone));
		AppDriver.type(forget, R.id.et_pwd, "new456");
		assertEquals("密码重置成功", Accounts.click(forget, R.id.tv_submit));
		assertTrue(forget.isFinishing());

		// After the reset, the old password is refused and the new one works.
		assertEquals("密码错误", logIn(login, phone, "abc123"));
		logIn(login, phone, "new456");
		assertEquals(phone, MyApplication.getApplication().getUserInfo().getPhone());
	}

	@Test
	public void settingsChangePasswordAboutFeedback() {
		String phone = AppDriver.newPhone();
		AppDriver.newMember(phone, "工友", "abc123", "");
		MainActivity main = Accounts.main();
		AppDriver.tab(main, 2);
		logIn(AppDriver.follow(main), phone, "abc123");
		// With a user present, tab 4 shows the profile and its settings row.
		AppDriver.tab(main, 4);
		main.findViewById(R.id.ll_sz).performClick();
		Activity set = AppDriver.follow(main);
		assertTrue(set instanceof UserSetActivity);

		set.findViewById(R.id.ll_gywm).performClick();
		Activity about = AppDriver.follow(set);
		assertTrue(about instanceof AboutUsActivity);
		// The about screen's first text is its title.
		assertEquals("关于我们", AppDriver.texts(about).get(0));

		set.findViewById(R.id.ll_yjfk).performClick();
		Activity feedback = AppDriver.follow(set);
		assertTrue(feedback instanceof UserFeedbackActivity);
		AppDriver.type(feedback, R.id.et_feedback, "打卡页面希望加上夜班");
		AppDriver.click(feedback, R.id.head_right_text);
		// Sending feedback shows a confirmation dialog; answering it closes the feedback screen.
		assertEquals("您的意见信息已成功提交，我们将尽快核实处理！", AppDriver.confirm());
		assertTrue(feedback.isFinishing());

		set.findViewById(R.id.ll_xgmm).performClick();
		Activity pwd = AppDriver.follow(set);
		assertTrue(pwd instanceof UserUpdatePwdActivity);
		AppDriver.type(pwd, R.id.et_oldpwd, "abc123");
		AppDriver.type(pwd, R.id.et_pwd, "xyz789");
		AppDriver.type(pwd, R.id.et_repwd, "xyz789");
		assertEquals("密码修改成功", Accounts.click(pwd, R.id.head_right_text));
		assertTrue(pwd.isFinishing());

		// A new login screen is started directly to check the changed password against the server.
		Activity login = AppDriver.start(LoginActivity.class);
		assertEquals("密码错误", logIn(login, phone, "abc123"));
		logIn(login, phone, "xyz789");
		assertTrue(login.isFinishing());
	}
}
