// Stand-in for com.baidu.mapapi.navi.BaiduMapAppNotSupportNaviException (Baidu Map SDK): no map app can take the trip.
package com.baidu.mapapi.navi;

public class BaiduMapAppNotSupportNaviException extends RuntimeException {
	public BaiduMapAppNotSupportNaviException(String message) {
		super(message);
	}
}
