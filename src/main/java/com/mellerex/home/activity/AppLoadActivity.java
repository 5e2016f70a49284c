/*
 * Launch screen that fetches a remote config, asks for phone-state and storage permissions where
 * needed, and then routes the user. On the first run it opens the boot guide and sets a stored
 * flag. On later runs it waits two seconds and opens the main screen, first restoring a saved user
 * from local storage. The delayed post goes through mHandler, and onDestroy clears its pending
 * callbacks so no navigation fires after the activity is gone.
 */
package com.mellerex.home.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.widget.Toast;

import com.mellerex.home.R;
import com.mellerex.home.activity.bootanimation.BootActivity;
import com.mellerex.home.activity.user.LoginActivity;
import com.mellerex.home.base.API;
import com.mellerex.home.base.BaseActivity;
import com.mellerex.home.base.MyApplication;
import com.mellerex.home.bean.IConfig;
import com.mellerex.home.bean.UserInfo;
import com.mellerex.home.okhttp.OkHttpUtil;
import com.mellerex.home.util.AlertUtil;
import com.mellerex.home.util.CommonUtil;
import com.mellerex.home.util.JsonUtils;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class AppLoadActivity extends BaseActivity {
	
	private final int REQUEST_PHONE_PERMISSIONS = 0;
	long loginTime = 0L;
	/**
	 * Delay in milliseconds before toHome runs on launches after the first.
	 */
	long totalTime = 2000L;
	private final Handler mHandler = new Handler();

	@Override
	protected void initView() {
		// The config request starts before the permission check, so it runs whatever the
		// permission outcome is.
		initShow();
		List<String> list = new ArrayList<>();
		//android 6.0权限适配
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			if (this.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
				list.add(Manifest.permission.READ_PHONE_STATE);
			}
			if (this.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
				list.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
			}
			if (list.size() == 0) {//有相关权限
				init();
			} else {//没有相关权限，申请权限
				requestPermissions(list.toArray(new String[list.size()]), REQUEST_PHONE_PERMISSIONS);
			}
		} else {//低于6.0
			init();
		}
	}

	@Override
	protected void initData() {
	
	}

	@Override
	protected void initListener() {
	
	}

	/**
	 * 跳转主页
	 */
	private void toHome() {
		// The stored object is cast to UserInfo. If nothing was saved, MainActivity still opens,
		// but no user is set on the application.
		Object obj = CommonUtil.loadFileData(this, API.FILE_USER_INFO);//本地加载用户信息
		if (obj != null) {
			UserInfo userInfo = (UserInfo) obj;
			MyApplication.getApplication().setUserInfo(userInfo);
		}
		startActivity(new Intent(this, MainActivity.class));
		finish();
	}
	
	/**
	 * 跳转登录
	 */
	private void toLogin() {
		startActivity(new Intent(this, LoginActivity.class));
		finish();
	}
	
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions,
			int[] grantResults) {
		switch (requestCode) {
			case REQUEST_PHONE_PERMISSIONS:
				// An empty result array, which comes from a cancelled request, falls into the
				// denial branch: a toast is shown and the activity closes.
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) { // 同意授权
					init();
				} else { // 拒绝授权
					Toast.makeText(this, getString(R.string.need_permission), Toast.LENGTH_SHORT).show();
					finish();
				}
				break;
			default:
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
				break;
		}
	}
	
	private void init() {
		// A missing key reads as false, so a fresh install counts as the first load. The flag is
		// saved only after the guide has been started.
		if (!mAppConfig.getBoolean("firstLoad", false)) {// 第一次进入启动引导页面
			startActivity(new Intent(this, BootActivity.class));
			finish();
			mAppConfig.saveBoolean("firstLoad", true);
		} else {
			// Runs toHome after totalTime (2000 ms). The callback is removed in onDestroy if the
			// activity goes away first.
			mHandler.postDelayed(new Runnable() {
				public void run() {
					toHome();
				}
			}, totalTime);
		}
	}

	public void initShow() {
		String path="http://www.app-home.example";
		OkHttpUtil.get(path + "/app/config.json")//
				.tag(this)//
				.cacheMode(CacheMode.DEFAULT)//
				.execute(new StringCallback() {
					@Override
					public void onSuccess(String s, Call call, Response response) {
						// The response body is parsed into IConfig, and its job value is handed to
						// MyApplication.setShow.
						IConfig config=JsonUtils.fromJson(s, IConfig.class);
						MyApplication.getApplication().setShow(config.getJob());
					}
					@Override
					public void onError(Call call, Response response, Exception e) {
						super.onError(call, response, e);
						AlertUtil.toast(ctx, e.getMessage());
					}
				});
	}

	public void login() {
	}

	@Override
	protected void onDestroy() {
		// Drops the pending delayed toHome so it cannot start MainActivity after this activity is
		// destroyed.
		mHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

}
