/*
 * Holds process-wide state behind a static instance set in onCreate: the current user, the latest
 * location fix, the city list, the job switch, the custom job list and a list of activities.
 * onCreate starts the image loader and city loading. It then creates the shared LocationService
 * with one listener that stores each good fix and, on the first fix only, broadcasts the location
 * and home refresh actions that MainActivity handles. Setting a user whose code differs from the
 * IM SDK's logged-in user triggers an IM login.
 */
package com.mellerex.home.base;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.mellerex.home.activity.map.service.LocationService;
import com.mellerex.home.bean.Citys;
import com.mellerex.home.bean.JobCustomData;
import com.mellerex.home.bean.UserInfo;
import com.mellerex.home.util.CommonUtil;
import com.mellerex.home.util.LogUtil;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMManager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * @类名 MyApplication
 * @功能 全局应用：当前用户、定位、城市列表、功能开关、Activity栈
 */
public class MyApplication extends Application {

	/**
	 * Set in onCreate, so getApplication returns null before that point.
	 */
	private static MyApplication application;

	public LocationService locationService;

	private UserInfo userInfo;
	private BDLocation location;
	private Citys locationCity;
	// 城市列表在后台线程加载(CommonUtil.loadCityData)
	private List<Citys> cityList = Collections.synchronizedList(new ArrayList<Citys>());
	// 远程配置 config.json 的 job 开关，未取得时为 null
	private Boolean show;
	private List<JobCustomData> jobCustomList;
	private List<Activity> activityList = new ArrayList<Activity>();

	@Override
	public void onCreate() {
		super.onCreate();
		application = this;
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		CommonUtil.loadCityData(this);
		locationService = new LocationService(getApplicationContext());
		locationService.registerListener(new BDAbstractLocationListener() {
			@Override
			public void onReceiveLocation(BDLocation bdLocation) {
				// Null results and server-error fixes are dropped and leave the stored location as
				// it was.
				if (bdLocation == null || bdLocation.getLocType() == BDLocation.TypeServerError) {
					return;
				}
				// first is read before location is replaced, so only the first good fix in the
				// process sends the broadcasts. Later fixes only update location.
				boolean first = location == null;
				location = bdLocation;
				if (bdLocation.getCity() != null) {
					CommonUtil.setCityData(bdLocation.getCity());
				}
				// 首次定位：首页显示定位城市，并按定位刷新列表
				if (first) {
					sendBroadcast(new Intent(API.BROADCAST_REFRESH_LOCATION));
					sendBroadcast(new Intent(API.BROADCAST_REFRESH_HOME));
				}
			}
		});
	}

	public static MyApplication getApplication() {
		return application;
	}

	/**
	 * 开始定位，结果保存在 location / locationCity
	 */
	public void startLocation() {
		// Applies the default option before every start.
		locationService.setLocationOption(locationService.getDefaultLocationClientOption());
		locationService.start();
	}

	public UserInfo getUserInfo() {
		return userInfo;
	}

	public void setUserInfo(UserInfo userInfo) {
		this.userInfo = userInfo;
		// 本地恢复的用户需要重新登录聊天服务器
		if (userInfo != null && userInfo.getCode() != null && !userInfo.getCode().equals(TIMManager.getInstance().getLoginUser())) {
			// Logs in only when the user has a code that differs from the IM SDK's current login
			// user, and a null user does nothing here. Failures are only logged.
			TIMManager.getInstance().login(userInfo.getCode(), userInfo.getUserSig(), new TIMCallBack() {
				@Override
				public void onError(int code, String desc) {
					LogUtil.e("IM", "login " + code + " " + desc);
				}

				@Override
				public void onSuccess() {
				}
			});
		}
	}

	public BDLocation getLocation() {
		return location;
	}

	public Citys getLocationCity() {
		return locationCity;
	}

	public void setLocationCity(Citys locationCity) {
		// The only writer of locationCity in this class. The location listener does not set it.
		this.locationCity = locationCity;
	}

	public List<Citys> getCityList() {
		return cityList;
	}

	public Boolean getShow() {
		return show;
	}

	public void setShow(Boolean show) {
		this.show = show;
	}

	public List<JobCustomData> getJobCustomList() {
		return jobCustomList;
	}

	public void setJobCustomList(List<JobCustomData> jobCustomList) {
		this.jobCustomList = jobCustomList;
	}

	/**
	 * 退出登录：清除内存和本地保存的用户
	 */
	public void loginOut() {
		userInfo = null;
		CommonUtil.deleteFileData(this, API.FILE_USER_INFO);
	}

	public void addactivity(Activity activity) {
		activityList.add(activity);
	}

	public void removeActivity(Activity activity) {
		activityList.remove(activity);
	}
}
