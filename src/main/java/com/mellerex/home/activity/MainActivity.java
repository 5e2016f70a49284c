/*
 * Hosts the five bottom tabs as fragments in one container, creating each fragment the first time
 * its tab is picked and afterwards only hiding and showing it, so each keeps its state. The
 * fragments array and the current index are the shared state. clickTab writes them, and the
 * broadcast receiver reads them, refreshing the home and my tabs only when their views exist.
 * initView wires the tab bar and selects tab 0. initListener registers the receiver, which
 * onDestroy unregisters. initData asks for location permission, and a grant starts the
 * application's location.
 */
package com.mellerex.home.activity;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bigkoo.alertview.OnItemClickListener;
import com.mellerex.home.R;
import com.mellerex.home.activity.demand.CreateDemandActivity;
import com.mellerex.home.activity.user.LoginActivity;
import com.mellerex.home.base.API;
import com.mellerex.home.base.BaseActivity;
import com.mellerex.home.fragment.FindFragment;
import com.mellerex.home.fragment.HomeFragment;
import com.mellerex.home.fragment.MessageFragment;
import com.mellerex.home.fragment.MyFragment;
import com.mellerex.home.util.AlertUtil;
import com.mellerex.home.util.CommonUtil;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.util.List;

/**
 * 主页：底部标签 0 首页，1 消息，2 发布，3 发现，4 我的
 */
public class MainActivity extends BaseActivity {

	private ViewGroup llTab;
	/**
	 * Indexed by tab position. Slot 2 stays null, because the publish tab opens a dialog instead
	 * of a fragment.
	 */
	private Fragment[] fragments = new Fragment[5];
	/**
	 * Stays -1 until the first clickTab, so the first transaction has nothing to hide.
	 */
	private int current = -1;

	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// Null until tab 0 has been shown once. The getView() checks below also skip a
			// fragment whose view does not exist.
			HomeFragment home = (HomeFragment) fragments[0];
			if (API.BROADCAST_REFRESH_HOME.equals(action)) {
				if (home != null && home.getView() != null) {
					home.refresh();
				}
				if (fragments[4] != null && fragments[4].getView() != null) {
					((MyFragment) fragments[4]).initData();
				}
			} else if (API.BROADCAST_REFRESH_LOCATION.equals(action)) {
				if (home != null && home.getView() != null) {
					home.setLocation();
				}
			} else if (API.BROADCAST_REFRESH_HOME_TAB.equals(action)) {
				// Selects the home tab first. The refresh below runs only if home already existed
				// when this broadcast arrived, since it was read before the switch.
				clickTab(0);
				if (home != null && home.getView() != null) {
					home.refresh();
				}
			}
		}
	};

	@Override
	protected void initView() {
		setContentView(R.layout.activity_main);
		llTab = (ViewGroup) findViewById(R.id.ll_tab);
		// Child i of the tab bar maps to tab index i, so the layout's child order must match the 0
		// to 4 indexes used in clickTab.
		for (int i = 0; i < llTab.getChildCount(); i++) {
			final int index = i;
			llTab.getChildAt(i).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					clickTab(index);
				}
			});
		}
		// Opens on the home tab.
		clickTab(0);
	}

	@Override
	protected void initListener() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(API.BROADCAST_REFRESH_HOME);
		filter.addAction(API.BROADCAST_REFRESH_LOCATION);
		filter.addAction(API.BROADCAST_REFRESH_HOME_TAB);
		// Pairs with unregisterReceiver in onDestroy. The receiver reads the fragments array, so
		// its lifetime is tied to this activity.
		registerReceiver(receiver, filter);
	}

	@Override
	protected void initData() {
		requestPermission();
	}

	/**
	 * 切换底部标签
	 */
	public void clickTab(int index) {
		// 发布、我的：需要登录
		if ((index == 2 || index == 4) && CommonUtil.getUserInfo() == null) {
			// Not logged in: opens login and leaves the current tab, fragments and label colours
			// unchanged.
			startActivity(new Intent(this, LoginActivity.class));
			return;
		}
		Fragment fragment = fragments[index];
		// First visit to this tab, so its fragment is built. Index 2 falls to default, which shows
		// the publish sheet and returns without creating a fragment or changing current.
		if (fragment == null) {
			switch (index) {
				case 0:
					fragment = new HomeFragment();
					break;
				case 1:
					fragment = new MessageFragment();
					break;
				case 3:
					fragment = new FindFragment();
					break;
				case 4:
					fragment = new MyFragment();
					break;
				default:
					publish();
					return;
			}
		}
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		// Hides the previous tab. Reselecting the same tab hides it and then shows it again in the
		// same transaction.
		if (current != -1 && fragments[current] != null) {
			ft.hide(fragments[current]);
		}
		if (fragments[index] == null) {
			fragments[index] = fragment;
			ft.add(R.id.main_content, fragment);
		} else {
			ft.show(fragment);
		}
		// Commits synchronously, so the fragment is attached before this method returns, and it
		// does not throw if state is already saved.
		ft.commitNowAllowingStateLoss();
		current = index;
		// Recolours every tab label, and only the selected one gets the highlight colour. Every
		// child must be a TextView for this cast.
		for (int i = 0; i < llTab.getChildCount(); i++) {
			((TextView) llTab.getChildAt(i)).setTextColor(getResources().getColor(i == index ? R.color.main_style : R.color.text_main));
		}
	}

	/**
	 * 发布：招工(type 0)或找工(type 1)需求
	 */
	private void publish() {
		AlertUtil.SheetAlertDialogIOS(this, "发布需求", new String[]{"招工", "找工"}, new OnItemClickListener() {
			@Override
			public void onItemClick(Object o, int position) {
				// Position 0 or 1 is passed on as the type extra, and a negative position starts
				// nothing.
				if (position >= 0) {
					startActivity(new Intent(MainActivity.this, CreateDemandActivity.class).putExtra("type", position));
				}
			}
		}, true);
	}

	/**
	 * 发现页切到"registLocal"标签
	 */
	public void selectLocation() {
		// Does nothing if the discover tab has never been opened.
		if (fragments[3] != null) {
			((FindFragment) fragments[3]).setRegistLocal();
		}
	}

	/**
	 * 申请定位权限并开始定位(可在子线程调用)
	 */
	public void requestPermission() {
		// The permission request is built and started on the UI thread, whatever thread called
		// this method.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				AndPermission.with(MainActivity.this)
						.runtime()
						.permission(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
						.onGranted(new Action<List<String>>() {
							@Override
							public void onAction(List<String> permissions) {
								// The first good fix makes MyApplication send the location and
								// home refresh broadcasts that the receiver above handles.
								application.startLocation();
							}
						})
						.start();
			}
		});
	}

	@Override
	protected void onDestroy() {
		// Pairs with registerReceiver in initListener.
		unregisterReceiver(receiver);
		super.onDestroy();
	}
}
