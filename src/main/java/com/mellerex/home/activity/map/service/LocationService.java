/*
 * Wraps a single LocationClient built from the given context and adds null checks for listeners
 * and options. Callers register a listener, set an option such as the one from
 * getDefaultLocationClientOption, and then call start. Results arrive on the registered listener.
 */
package com.mellerex.home.activity.map.service;

import android.content.Context;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * @类名 LocationService
 * @功能 百度定位服务：全局共用一个LocationClient（MyApplication.locationService）
 */
public class LocationService {

	private LocationClient client;

	public LocationService(Context context) {
		client = new LocationClient(context);
	}

	/**
	 * 注册定位监听，多次注册同一个监听只算一次
	 */
	public boolean registerListener(BDAbstractLocationListener listener) {
		// A null listener returns false and leaves the client unchanged.
		if (listener == null) {
			return false;
		}
		client.registerLocationListener(listener);
		return true;
	}

	public void unregisterListener(BDAbstractLocationListener listener) {
		if (listener != null) {
			client.unRegisterLocationListener(listener);
		}
	}

	public boolean setLocationOption(LocationClientOption option) {
		// A null option returns false and keeps whatever option was set before.
		if (option == null) {
			return false;
		}
		client.setLocOption(option);
		return true;
	}

	/**
	 * 默认参数：高精度、百度经纬度坐标、需要地址、单次定位
	 */
	public LocationClientOption getDefaultLocationClientOption() {
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		option.setCoorType("bd09ll");
		option.setScanSpan(0);
		option.setIsNeedAddress(true);
		return option;
	}

	/**
	 * 开始定位：先停止再开始，保证每次调用都会得到一次新的定位结果
	 */
	public void start() {
		client.stop();
		client.start();
	}

	public void stop() {
		client.stop();
	}
}
