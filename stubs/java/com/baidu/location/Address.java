// Stand-in for com.baidu.location.Address (Baidu Location SDK): the address parts of a BDLocation.
package com.baidu.location;

public class Address {
	public final String address, province, city, district, street;

	Address(String address, String province, String city, String district, String street) {
		this.address = address;
		this.province = province;
		this.city = city;
		this.district = district;
		this.street = street;
	}
}
