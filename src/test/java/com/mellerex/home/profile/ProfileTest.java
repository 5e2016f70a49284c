/*
 * Drives the profile and real-name authentication screens of the 我的 tab under Robolectric against
 * the server, each test from a fresh member's login. Pictures made by AppDriver.picture feed the
 * gallery, the camera result and the ID-card reading. Every edit is then checked three ways: on
 * screen, in the application's UserInfo, and in the member JSON from Profiles.serverInfo. Uploads
 * and saves finish asynchronously, so the tests wait with AppDriver.until before they assert.
 */
package com.mellerex.home.profile;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ListView;

import com.mellerex.home.AppDriver;
import com.mellerex.home.R;
import com.mellerex.home.activity.MainActivity;
import com.mellerex.home.activity.user.MemberAuthenticationActivity;
import com.mellerex.home.base.MyApplication;
import com.mellerex.home.bean.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import cn.finalteam.rxgalleryfinal.RxGalleryFinalApi;

/** Jobs 15 (profile, my QR code) and 17 (real-name authentication), from the 我的 tab, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

	/**
	 * These key=value fields go into the card pictures. The authentication test expects the screen
	 * and the server to hold these same values once they are read.
	 */
	static final String[] FRONT = {"name=周大勇", "gender=男", "idNumber=51010419900101123X", "ethnic=汉", "address=四川省成都市青羊区人民中路1号"};
	static final String[] BACK = {"issueAuthority=成都市公安局青羊分局", "signDate=20150301", "expiryDate=20350301"};

	/**
	 * Reads the logged-in user that the application holds. Tests poll it while an avatar upload is
	 * still running.
	 */
	static UserInfo user() {
		return MyApplication.getApplication().getUserInfo();
	}

	/**
	 * Sets the avatar from the gallery, then the nickname and work type, each saved with the
	 * header's right button. Every change must appear on the info screen, at the server and on the
	 * 我的 tab. The QR code screen's share dialog must carry the new nickname.
	 */
	@Test
	public void editAvatarNicknameAndWorkTypeThenShareMyCode() throws Exception {
		MainActivity main = Profiles.myTab(AppDriver.newMember("小周"));
		Activity info = AppDriver.open(main, R.id.ll_info);
		// Creates head.png before the gallery opens, so that pickPicture can find it by file name.
		AppDriver.picture("head.png");
		info.findViewById(R.id.ll_head).performClick();
		AppDriver.choose("从相册中选择");
		Profiles.pickPicture(AppDriver.follow(info), "head.png");
		// The upload runs asynchronously, so this waits for head to point at an uploaded file
		// before checking the toast.
		AppDriver.until(() -> user().getHead().contains("/uploads/"));
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());

		Activity name = AppDriver.open(info, R.id.ll_nickname);
		AppDriver.type(name, R.id.et_name, "周师傅");
		name.findViewById(R.id.head_right_text).performClick();
		// Waits for the save to close the nickname screen.
		AppDriver.until(name::isFinishing);
		Activity type = AppDriver.open(info, R.id.ll_type);
		Profiles.clickRow((ListView) type.findViewById(R.id.lv_listView), "木工");
		type.findViewById(R.id.head_right_text).performClick();
		AppDriver.until(type::isFinishing);
		// Pausing and resuming makes the info screen re-read the user, so it shows the saved
		// values.
		Profiles.resume(info);
		assertEquals("周师傅", AppDriver.text(info, R.id.tv_nickname));
		assertEquals("木工", AppDriver.text(info, R.id.tv_type));
		String held = Profiles.serverInfo();
		// The server JSON is the assertion message, so it is printed when the check fails.
		assertTrue(held, held.contains("\"head\":\"" + user().getHead() + "\"") && held.contains("\"nickName\":\"周师傅\"") && held.contains("\"tags\":\"木工\""));
		Profiles.resume(main);
		assertEquals("周师傅", Profiles.myName(main));

		Activity code = AppDriver.open(info, R.id.ll_code);
		assertEquals("周师傅", AppDriver.text(code, R.id.tv_name));
		code.findViewById(R.id.head_right_text).performClick();
		AlertDialog share = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("分享：【周师傅】邀您加入出门在家，在外务工手机必备APP", shadowOf(share).getTitle().toString());
		// The share dialog is expected to offer three entries.
		assertEquals(3, share.getListView().getCount());
	}

	/** A photo taken with the camera (request 19001) becomes the avatar too; an empty nickname or no work type is refused. */
	@Test
	public void avatarFromTheCameraAndTheRefusedEdits() throws Exception {
		MainActivity main = Profiles.myTab(AppDriver.newMember("小吴"));
		Activity info = AppDriver.open(main, R.id.ll_info);
		info.findViewById(R.id.ll_head).performClick();
		AppDriver.choose("拍照");
		// Choosing 拍照 starts the capture intent for a result. The test answers that same intent.
		Intent camera = shadowOf(info).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		File photo = RxGalleryFinalApi.fileImagePath; // the camera app writes the photo there
		// The photo must be in place before the result arrives, because the result carries no
		// data.
		Files.copy(AppDriver.picture("shot.png").toPath(), photo.toPath());
		shadowOf(info).receiveResult(camera, Activity.RESULT_OK, null);
		AppDriver.until(() -> user().getHead().contains("/uploads/"));
		assertTrue(Profiles.serverInfo().contains(user().getHead()));

		Activity name = AppDriver.open(info, R.id.ll_nickname);
		AppDriver.type(name, R.id.et_name, "");
		AppDriver.click(name, R.id.head_right_text);
		assertEquals("昵称不能为空", ShadowToast.getTextOfLatestToast());
		// A refused nickname leaves the screen open.
		assertFalse(name.isFinishing());
		Activity type = AppDriver.open(info, R.id.ll_type);
		AppDriver.click(type, R.id.head_right_text);
		assertEquals("请选择工种", ShadowToast.getTextOfLatestToast());
		// Neither refused edit reached the server: the nickname is still the registration name and
		// tags is empty.
		assertTrue(Profiles.serverInfo().contains("\"nickName\":\"小吴\",") && Profiles.serverInfo().contains("\"tags\":\"\""));
	}

	/**
	 * Reads both card sides from pictures carrying FRONT and BACK, then saves. The member becomes
	 * verified with the read values, and both card images are stored at URLs that serve the
	 * original bytes.
	 */
	@Test
	public void realNameAuthenticationReadsBothSidesOfTheIdCard() throws Exception {
		MainActivity main = Profiles.myTab(AppDriver.newMember("小赵"));
		Activity auth = AppDriver.open(main, R.id.ll_smrz);
		File front = AppDriver.picture("front.png", FRONT);
		// Opening the front-side picker and returning to auth makes the screen read the newest
		// picture.
		AppDriver.back(auth, AppDriver.open(auth, R.id.iv_open_font));
		auth.findViewById(R.id.tv_fm).performClick();
		File back = AppDriver.picture("back.png", BACK);
		AppDriver.back(auth, AppDriver.open(auth, R.id.iv_open_back));
		assertEquals("周大勇", AppDriver.text(auth, R.id.tv_name));
		assertEquals("51010419900101123X", AppDriver.text(auth, R.id.tv_idcard));
		// Worked example: BACK's signDate 20150301 and expiryDate 20350301 are shown as
		// 2015.03.01-2035.03.01.
		assertEquals("2015.03.01-2035.03.01", AppDriver.text(auth, R.id.tv_term));
		auth.findViewById(R.id.head_right_text).performClick();
		AppDriver.until(auth::isFinishing);
		assertEquals("认证成功", ShadowToast.getTextOfLatestToast());

		String held = Profiles.serverInfo();
		// 男 from FRONT is held as gender 1. The issuing authority from BACK is held under
		// duplicated.
		assertTrue(held, held.contains("\"authStatus\":2") && held.contains("\"name\":\"周大勇\"") && held.contains("\"gender\":1")
				&& held.contains("\"duplicated\":\"成都市公安局青羊分局\""));
		// The regex keeps only the cardPicFace URL from the JSON, and the downloaded bytes must
		// equal the front picture.
		assertArrayEquals(Files.readAllBytes(front.toPath()), get(held.replaceAll(".*\"cardPicFace\":\"([^\"]+)\".*", "$1")));
		assertArrayEquals(Files.readAllBytes(back.toPath()), get(held.replaceAll(".*\"cardPicSide\":\"([^\"]+)\".*", "$1")));
		Profiles.resume(main);
		assertEquals("周大勇", Profiles.myName(main));
		Activity info = AppDriver.open(main, R.id.ll_info);
		// After verification, the info screen shows the verified block and the address read from
		// the front side.
		assertEquals("已认证", AppDriver.text(info, R.id.tv_check));
		assertTrue(info.findViewById(R.id.ll_shiming_big).isShown());
		assertEquals("四川省成都市青羊区人民中路1号", AppDriver.text(info, R.id.tv_address));
	}

	/** Nothing read yet, an unreadable card, a number the server refuses; a member already verified sees the card, no upload. */
	@Test
	public void authenticationRefusesIncompleteCards() throws Exception {
		MainActivity main = Profiles.myTab(AppDriver.newMember("小钱"));
		Activity auth = AppDriver.open(main, R.id.ll_smrz);
		// Saving before any side has been read is refused at once.
		AppDriver.click(auth, R.id.head_right_text);
		assertEquals("上传信息不完整！", ShadowToast.getTextOfLatestToast());
		// A picture with no card fields fails to be read.
		AppDriver.picture("blur.png");
		AppDriver.back(auth, AppDriver.open(auth, R.id.iv_open_font));
		assertEquals("图片识别失败，请更换图片重试", ShadowToast.getTextOfLatestToast());
		// This front side is read even though its id number is shorter; only the server refuses
		// it, after the submit.
		AppDriver.picture("front.png", "name=钱多", "gender=女", "idNumber=5101041990", "ethnic=汉", "address=成都市");
		AppDriver.back(auth, AppDriver.open(auth, R.id.iv_open_font));
		AppDriver.picture("back.png", BACK);
		AppDriver.back(auth, AppDriver.open(auth, R.id.iv_open_back));
		auth.findViewById(R.id.head_right_text).performClick();
		// The refusal comes back from the server asynchronously, so this waits for the toast.
		AppDriver.until(() -> "身份证号码格式不正确".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("身份证号码格式不正确", ShadowToast.getTextOfLatestToast());
		assertFalse(auth.isFinishing());
		// After the refusal the server still holds authStatus 0.
		assertTrue(Profiles.serverInfo().contains("\"authStatus\":0"));

		// Logs in as a member the server already holds as verified, named 王建国. The screen shows
		// the held card, with no picker and no save button.
		main = Profiles.myTab("13900000001");
		auth = AppDriver.open(main, R.id.ll_smrz);
		assertTrue(auth instanceof MemberAuthenticationActivity);
		assertEquals(View.GONE, auth.findViewById(R.id.iv_open_font).getVisibility());
		assertFalse(auth.findViewById(R.id.head_right_text).isShown());
		assertEquals("王建国", AppDriver.text(auth, R.id.tv_name));
	}

	/**
	 * Downloads the whole body at a URL so that stored card images can be compared byte for byte.
	 */
	static byte[] get(String url) throws Exception {
		try (InputStream in = new URL(url).openStream()) {
			return in.readAllBytes();
		}
	}
}
