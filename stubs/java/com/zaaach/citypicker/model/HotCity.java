// Stand-in for com.zaaach.citypicker.model.HotCity (CityPicker 2.0.x): a city of the "热门城市" section.
package com.zaaach.citypicker.model;

public class HotCity extends City {
	public HotCity(String name, String province, String code) {
		super(name, province, code);
	}
}
