// Stand-in for com.baidu.location.BDLocation (Baidu Location SDK): one location result, built by the stand-in
// LocationClient from the stub.location.* system properties (see LocationClient).
package com.baidu.location;

import java.util.List;

public class BDLocation {
	public static final int TypeNetWorkLocation = 161;
	public static final int TypeServerError = 167;

	private final int locType;
	private final double latitude, longitude;
	private final float radius;
	private final Address address;
	private final String cityCode;
	private final List<Poi> poiList;

	/**
	 * This constructor is package-private and fills every field at once; the SDK's BDLocation has
	 * a public no-argument constructor and setters such as setLatitude.
	 */
	BDLocation(int locType, double latitude, double longitude, float radius, Address address, String cityCode, List<Poi> poiList) {
		this.locType = locType;
		this.latitude = latitude;
		this.longitude = longitude;
		this.radius = radius;
		this.address = address;
		this.cityCode = cityCode;
		this.poiList = poiList;
	}

	public int getLocType() {
		return locType;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public float getRadius() {
		return radius;
	}

	public Address getAddress() {
		return address;
	}

	public String getAddrStr() {
		return address.address;
	}

	public String getProvince() {
		return address.province;
	}

	public String getCity() {
		return address.city;
	}

	public String getDistrict() {
		return address.district;
	}

	public String getCityCode() {
		return cityCode;
	}

	public List<Poi> getPoiList() {
		return poiList;
	}
}
