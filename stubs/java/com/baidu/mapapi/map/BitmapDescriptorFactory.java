// Stand-in for com.baidu.mapapi.map.BitmapDescriptorFactory (Baidu Map SDK). Needs no context, so it can run in
// field initializers.
package com.baidu.mapapi.map;

public class BitmapDescriptorFactory {
	public static BitmapDescriptor fromResource(int resId) {
		return new BitmapDescriptor(resId);
	}
}
