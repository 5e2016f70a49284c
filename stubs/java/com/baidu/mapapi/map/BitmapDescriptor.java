// Stand-in for com.baidu.mapapi.map.BitmapDescriptor (Baidu Map SDK): names a marker image (a resource id).
package com.baidu.mapapi.map;

public class BitmapDescriptor {
	final int resId;

	BitmapDescriptor(int resId) {
		this.resId = resId;
	}
}
