/*
 * Supplies the common setup for the app's activities. onCreate makes the status bar translucent
 * with a transparent tint, creates a progress HUD, caches the context, application and AppConfig,
 * and registers the activity with the application, which onDestroy undoes. Subclasses fill in
 * initView, initListener and initData, which run once in that order, but only on a fresh start; an
 * activity recreated from saved state finishes instead. getResources resets the configuration to
 * defaults on every call.
 */
package com.mellerex.home.base;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.mellerex.home.R;

import java.util.Map;

/**
 * @类名 BaseActivity
 * @功能 抽象基类Activity
 * 
 */
@SuppressLint({ "InflateParams", "ClickableViewAccessibility" })
public abstract class BaseActivity extends FragmentActivity implements
		View.OnClickListener {

	public static interface DataCallback<T> {
		public void processData(T paramObject, boolean paramBoolean);
	}

	static final String TAG = "BaseActivity";
	protected MyApplication application;
	protected Context ctx;
	protected ProgressDialog progressDialog;
	protected AppConfig mAppConfig;

	protected boolean reqState = false;

	protected Map<String, Object> infoMap;

	public SVProgressHUD mSVProgressHUD;

	// 初始化控件对象
	protected abstract void initView();

	// 初始化事件
	protected abstract void initListener();

	// 初始化数据
	protected abstract void initData();

	// 控件点击事件
	@Override
	public void onClick(View v) {

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// FLAG_TRANSLUCENT_STATUS exists only from API 19 (KITKAT), so older devices skip this
		// step.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			setTranslucentStatus(true);
		}
		SystemBarTintManager tintManager = new SystemBarTintManager(this);
		tintManager.setStatusBarTintEnabled(true);
		tintManager.setStatusBarTintColor(getResources().getColor(
				R.color.transparent));

		mSVProgressHUD = new SVProgressHUD(this);
		ctx = BaseActivity.this;
		application = (MyApplication) getApplication();
		mAppConfig = AppConfig.getAppConfig(this);

		// Registered before the saved-state check, so an activity that finishes at once is still
		// added here and later removed in onDestroy.
		application.addactivity(this);
		// 被系统重建时直接关闭
		if (null != savedInstanceState) {
			// The subclass init methods are skipped on this path, so any fields they would set
			// stay unset. onDestroy uses only fields assigned above this point.
			finish();
		} else {
			initView();
			initListener();
			initData();
		}
	}

	@TargetApi(Build.VERSION_CODES.KITKAT)
	private void setTranslucentStatus(boolean on) {
		Window win = getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		if (on) {
			winParams.flags |= bits;
		} else {
			winParams.flags &= ~bits;
		}
		win.setAttributes(winParams);
	}

	/**
	 * 关闭进度条
	 */
	public void closeProgressDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}

	/**
	 * 开启进度条
	 */
	public void showProgressDialog(String message) {
		// No new dialog is created once the activity is finishing, but an existing one is still
		// reused and shown.
		if (!isFinishing()) {
			if (progressDialog == null) {
				progressDialog = new ProgressDialog(this);
			}
		}
		// Reached when the activity is finishing and no dialog was ever created.
		if (progressDialog == null) {
			return;
		}

		progressDialog.setIndeterminate(false);
		progressDialog.setCancelable(false);
		progressDialog.setMessage(message);
		progressDialog.show();
	}

	@Override
	public void startActivity(Intent intent) {
		super.startActivity(intent);
	}

	public AppConfig getmAppConfig() {
		return mAppConfig;
	}

	@Override
	protected void onDestroy() {
		// Dismissed before super.onDestroy so that the dialog's window does not outlive the
		// activity.
		closeProgressDialog();
		super.onDestroy();
		application.removeActivity(this);
	}

	@Override
	public Resources getResources() {
		// Runs on every call, including the getColor call in onCreate. setToDefaults resets fields
		// such as fontScale to 1, and updateConfiguration applies this to the shared Resources, so
		// enlarged system text does not change sizes here.
		Resources res = super.getResources();
		Configuration config = new Configuration();
		config.setToDefaults();
		res.updateConfiguration(config, res.getDisplayMetrics());
		return res;
	}
}
