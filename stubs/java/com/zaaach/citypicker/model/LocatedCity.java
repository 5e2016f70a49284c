// Stand-in for com.zaaach.citypicker.model.LocatedCity (CityPicker 2.0.x): the city of the "当前定位" row.
package com.zaaach.citypicker.model;

public class LocatedCity extends City {
	public LocatedCity(String name, String province, String code) {
		super(name, province, code);
	}
}
