// Stand-in for com.zaaach.citypicker.model.LocateState (CityPicker 2.0.x): states of the "当前定位" row.
package com.zaaach.citypicker.model;

public class LocateState {
	public static final int LOCATING = 123;
	public static final int SUCCESS = 132;
	public static final int FAILURE = 321;
}
