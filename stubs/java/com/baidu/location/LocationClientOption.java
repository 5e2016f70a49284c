// Stand-in for com.baidu.location.LocationClientOption (Baidu Location SDK). Only the scan span changes what
// the stand-in LocationClient does (>= 1000 ms: a fix every span; less: one fix per start()); the address and
// POI list are always filled in.
package com.baidu.location;

public class LocationClientOption {
	int scanSpan;
	boolean openGps, needAddress;
	String coorType = "gcj02";

	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}

	public void setOpenGps(boolean openGps) {
		this.openGps = openGps;
	}

	public void setIsNeedAddress(boolean needAddress) {
		this.needAddress = needAddress;
	}

	public void setCoorType(String coorType) {
		this.coorType = coorType;
	}
}
