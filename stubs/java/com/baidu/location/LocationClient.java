// Stand-in for com.baidu.location.LocationClient (Baidu Location SDK). No device or Baidu server is asked:
// after start() each registered listener gets, on the main thread, a BDLocation read from Java system properties
// at that moment (the default position is central Chengdu):
//   stub.location.lat / stub.location.lng   degrees (default 30.657 / 104.066)
//   stub.location.radius                    accuracy in metres (default 40)
//   stub.location.province / .city / .district / .street   (default 四川省 / 成都市 / 青羊区 / 人民中路一段)
//   stub.location.address                   full address (default province+city+district+street)
//   stub.location.citycode                  Baidu city code (default 75)
//   stub.location.pois                      comma-separated names of nearby places (default 天府广场,四川科技馆,成都博物馆)
//   stub.location.fail=true                 report getLocType()==BDLocation.TypeServerError with no position
// With a scan span >= 1000 ms a new fix follows every span until stop(); otherwise one fix per start().
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<BDAbstractLocationListener> listeners = new ArrayList<>();
	private LocationClientOption option = new LocationClientOption();
	private boolean started;

	private final Runnable fix = new Runnable() {
		@Override
		public void run() {
			if (!started) {
				return;
			}
			BDLocation location = locate();
			for (BDAbstractLocationListener l : new ArrayList<>(listeners)) {
				l.onReceiveLocation(location);
			}
			if (started && option.scanSpan >= 1000) {
				handler.postDelayed(this, option.scanSpan);
			}
		}
	};

	public LocationClient(Context context) {
	}

	public void registerLocationListener(BDAbstractLocationListener listener) {
		if (listener != null && !listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void unRegisterLocationListener(BDAbstractLocationListener listener) {
		listeners.remove(listener);
	}

	public void setLocOption(LocationClientOption option) {
		if (option != null) {
			this.option = option;
		}
	}

	public void start() {
		if (started) {
			return;
		}
		started = true;
		handler.post(fix);
	}

	public void stop() {
		started = false;
		handler.removeCallbacks(fix);
	}

	private static BDLocation locate() {
		if (Boolean.parseBoolean(System.getProperty("stub.location.fail"))) {
			return new BDLocation(BDLocation.TypeServerError, Double.MIN_VALUE, Double.MIN_VALUE, 0f,
					new Address(null, null, null, null, null), null, new ArrayList<Poi>());
		}
		String province = System.getProperty("stub.location.province", "四川省");
		String city = System.getProperty("stub.location.city", "成都市");
		String district = System.getProperty("stub.location.district", "青羊区");
		String street = System.getProperty("stub.location.street", "人民中路一段");
		String address = System.getProperty("stub.location.address", province + city + district + street);
		List<Poi> pois = new ArrayList<>();
		for (String name : System.getProperty("stub.location.pois", "天府广场,四川科技馆,成都博物馆").split(",")) {
			if (!name.trim().isEmpty()) {
				pois.add(new Poi(name.trim()));
			}
		}
		return new BDLocation(BDLocation.TypeNetWorkLocation,
				Double.parseDouble(System.getProperty("stub.location.lat", "30.657")),
				Double.parseDouble(System.getProperty("stub.location.lng", "104.066")),
				Float.parseFloat(System.getProperty("stub.location.radius", "40")),
				new Address(address, province, city, district, street),
				System.getProperty("stub.location.citycode", "75"), pois);
	}
}
