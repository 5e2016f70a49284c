/*
 * Opens each account screen (login, both register steps, forgotten password, change password,
 * feedback and settings) and feeds it bad input one field at a time, asserting the toast each
 * click shows while the screen stays open. Every test keeps one activity instance and calls
 * refused on it again and again, so text typed in one step stays for the next. The order of calls
 * therefore walks each validation chain from its first check to its last, ending in refusals that
 * depend on which accounts the server holds.
 */
package com.mellerex.home.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;

import com.mellerex.home.AppDriver;
import com.mellerex.home.R;
import com.mellerex.home.activity.user.ForgetActivity;
import com.mellerex.home.activity.user.LoginActivity;
import com.mellerex.home.activity.user.RegisterActivity;
import com.mellerex.home.activity.user.RegisterNextActivity;
import com.mellerex.home.activity.user.UserFeedbackActivity;
import com.mellerex.home.activity.user.UserSetActivity;
import com.mellerex.home.activity.user.UserUpdatePwdActivity;
import com.mellerex.home.base.MyApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** What the account forms refuse, and the message each shows (the app's own checks first, then the stand-in's answers). */
@RunWith(RobolectricTestRunner.class)
public class AccountFormsTest {

	@Before
	public void setUp() {
		// Runs before every test, so each one starts from AppDriver's reset statics with
		// permissions granted; the null-user check in the login test depends on no user carrying
		// over.
		AppDriver.resetStatics();
		AppDriver.grantPermissions();
	}

	/** Types text into the field (when given), clicks, and checks the toast. */
	private static void refused(Activity a, int field, String text, int button, String toast) {
		// A field id of 0 means nothing is typed, and the click runs against whatever the fields
		// already hold; this is how the empty-field checks are reached first.
		if (field != 0) {
			AppDriver.type(a, field, text);
		}
		// Accounts.click waits for a toast or for the screen to finish, so refusals that need a
		// server reply are waited for too; the isFinishing check then proves the refusal kept the
		// screen open.
		assertEquals(toast, Accounts.click(a, button));
		assertFalse(a.isFinishing());
	}

	@Test
	public void loginRefusals() {
		Activity login = AppDriver.start(LoginActivity.class);
		refused(login, 0, null, R.id.tv_login, "手机号码不能为空");
		// Ten digits fail the format check, while the eleven-digit number on the next line passes
		// it.
		refused(login, R.id.et_phone, "1390000000", R.id.tv_login, "手机号码格式不正确");
		refused(login, R.id.et_phone, "13900000002", R.id.tv_login, "密码不能为空");
		// The phone typed in the step before stays in its field, so this request reaches the
		// server, which rejects 654321 for that account.
		refused(login, R.id.et_pwd, "654321", R.id.tv_login, "密码错误");
		// Only the phone changes and the password field keeps its text, so the server answers that
		// the fresh number is not registered.
		refused(login, R.id.et_phone, AppDriver.newPhone(), R.id.tv_login, "该手机号未注册");
		assertNull(MyApplication.getApplication().getUserInfo());
	}

	@Test
	public void registerRefusals() {
		Activity reg = AppDriver.start(RegisterActivity.class);
		// The code button checks the phone before anything else, while the next button starts with
		// the nickname.
		refused(reg, 0, null, R.id.tv_code, "手机号码不能为空");
		refused(reg, 0, null, R.id.tv_next, "昵称不能为空");
		// One character is below the 2-6 nickname length; the three characters on the next line
		// pass it.
		refused(reg, R.id.et_name, "王", R.id.tv_next, "昵称2-6位中文字母数字");
		refused(reg, R.id.et_name, "王师傅", R.id.tv_next, "手机号码不能为空");
		// Eleven digits starting with 2 still fail, so the format rule checks more than length.
		refused(reg, R.id.et_phone, "23900000000", R.id.tv_next, "手机号码格式不正确");
		String phone = AppDriver.newPhone();
		refused(reg, R.id.et_phone, phone, R.id.tv_next, "验证码不能为空");
		// Any code text gets past the empty check; the region is checked before the code is
		// compared.
		refused(reg, R.id.et_code, "123456", R.id.tv_next, "注册地不能为空");
		// Once a region is set, the next check is whether a code was ever requested.
		reg.findViewById(R.id.tv_city).performClick();
		Accounts.pick(reg, R.id.hide_lv_province, "北京市"); // a municipality: two levels
		Accounts.pick(reg, R.id.hide_lv_city, "东城区");
		refused(reg, 0, null, R.id.tv_next, "请先获取验证码");
		Accounts.click(reg, R.id.tv_code);
		String code = AppDriver.smsCode(phone);
		// Drops the first digit and appends one that differs from it, so the result can never
		// match: 482913 becomes 829139. A match would need every digit to equal the first, and the
		// appended digit never does.
		refused(reg, R.id.et_code, code.substring(1) + (code.charAt(0) == '9' ? '0' : '9'), R.id.tv_next, "验证码错误");
		// Switching to the existing account's number and asking for its code; the toast names the
		// number.
		refused(reg, R.id.et_phone, "13900000002", R.id.tv_code, "验证码已发送至13900000002");
		// With a valid code for an existing number, the server refuses to register it again.
		refused(reg, R.id.et_code, AppDriver.smsCode("13900000002"), R.id.tv_next, "该手机号已注册");

		// Starts the second step directly with the phone extra instead of going through the first
		// step.
		Intent it = new Intent(RuntimeEnvironment.getApplication(), RegisterNextActivity.class).putExtra("phone", phone);
		Activity next = AppDriver.start(RegisterNextActivity.class, it);
		refused(next, 0, null, R.id.tv_register, "密码不能为空");
		refused(next, R.id.et_pwd, "12345", R.id.tv_register, "密码位数在6-16位");
		// Six characters pass the length check, but the repeat field is still empty, so the
		// passwords don't match.
		refused(next, R.id.et_pwd, "123456", R.id.tv_register, "两次密码不一致");
	}

	@Test
	public void forgetRefusals() {
		Activity forget = AppDriver.start(ForgetActivity.class);
		refused(forget, 0, null, R.id.tv_code, "手机号码不能为空");
		// Both the code button and submit check the phone first.
		refused(forget, 0, null, R.id.tv_submit, "手机号码不能为空");
		refused(forget, R.id.et_phone, "139", R.id.tv_submit, "手机号码格式不正确");
		String phone = AppDriver.newPhone();
		refused(forget, R.id.et_phone, phone, R.id.tv_submit, "验证码不能为空");
		refused(forget, R.id.et_code, "123456", R.id.tv_submit, "密码不能为空");
		refused(forget, R.id.et_pwd, "12345", R.id.tv_submit, "密码位数在6-16位");
		// Every field passes the local checks, but no code was requested for this number.
		refused(forget, R.id.et_pwd, "654321", R.id.tv_submit, "请先获取验证码");
		Accounts.click(forget, R.id.tv_code);
		// A real code for an unregistered number gets to the server, which refuses the reset.
		refused(forget, R.id.et_code, AppDriver.smsCode(phone), R.id.tv_submit, "该手机号未注册");
	}

	@Test
	public void settingsRefusals() {
		// Logs in as the existing account, whose password is not the 654321 refused in the login
		// test.
		AppDriver.login("13900000002", "123456");
		Activity pwd = AppDriver.start(UserUpdatePwdActivity.class);
		refused(pwd, 0, null, R.id.head_right_text, "原始密码不能为空");
		refused(pwd, R.id.et_oldpwd, "000000", R.id.head_right_text, "新密码不能为空");
		// The hyphen breaks the letters-or-digits rule, even though the length is within 6-16.
		refused(pwd, R.id.et_pwd, "abc-123", R.id.head_right_text, "新密码格式应为6-16位字母或数字");
		refused(pwd, R.id.et_pwd, "abc123", R.id.head_right_text, "确认密码不能为空");
		refused(pwd, R.id.et_repwd, "abc124", R.id.head_right_text, "新密码不一致");
		// All local checks pass; 000000 is not the account's password, so the server refuses it.
		refused(pwd, R.id.et_repwd, "abc123", R.id.head_right_text, "原密码错误");

		refused(AppDriver.start(UserFeedbackActivity.class), 0, null, R.id.head_right_text, "反馈信息不能为空");

		Activity set = AppDriver.start(UserSetActivity.class);
		set.findViewById(R.id.tv_loginout).performClick();
		// Picks the logout dialog's negative button.
		ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_NEGATIVE).performClick();
		assertEquals("13900000002", MyApplication.getApplication().getUserInfo().getPhone()); // 取消 keeps the user
	}
}
