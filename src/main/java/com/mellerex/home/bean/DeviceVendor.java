/*
 * Holds one vendor's id, name, address, logo and device category text, all read-only.
 */
package com.mellerex.home.bean;

public class DeviceVendor {
	/**
	 * Boxed, so it is null when absent.
	 */
	private Long id;
	private String name;
	private String address;
	private String logo;
	private String deviceCategory;

	public Long getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getAddress() {
		return address;
	}

	public String getLogo() {
		return logo;
	}

	public String getDeviceCategory() {
		return deviceCategory;
	}
}
