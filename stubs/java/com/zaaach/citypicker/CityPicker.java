// Stand-in for com.zaaach.citypicker.CityPicker (CityPicker 2.0.x): builds and shows a CityPickerDialogFragment.
// getInstance() is one shared picker, so locateComplete(..) reaches the dialog on show; like the library, it updates the
// dialog on the calling thread, so it must be called on the main thread.
package com.zaaach.citypicker;

import android.support.v4.app.FragmentManager;

import com.zaaach.citypicker.adapter.OnPickListener;
import com.zaaach.citypicker.model.HotCity;
import com.zaaach.citypicker.model.LocatedCity;

import java.util.ArrayList;
import java.util.List;

public class CityPicker {
	private static final CityPicker INSTANCE = new CityPicker();
	private FragmentManager fragmentManager;
	private boolean enableAnimation;
	private int animationStyle;
	private LocatedCity locatedCity;
	private List<HotCity> hotCities = new ArrayList<>();
	private OnPickListener listener;
	private CityPickerDialogFragment dialog;

	public static CityPicker getInstance() {
		return INSTANCE;
	}

	public CityPicker setFragmentManager(FragmentManager fragmentManager) {
		this.fragmentManager = fragmentManager;
		return this;
	}

	public CityPicker enableAnimation(boolean enable) {
		this.enableAnimation = enable;
		return this;
	}

	public CityPicker setAnimationStyle(int style) {
		this.animationStyle = style;
		return this;
	}

	public CityPicker setLocatedCity(LocatedCity city) {
		this.locatedCity = city;
		return this;
	}

	public CityPicker setHotCities(List<HotCity> hotCities) {
		this.hotCities = hotCities == null ? new ArrayList<HotCity>() : hotCities;
		return this;
	}

	public CityPicker setOnPickListener(OnPickListener listener) {
		this.listener = listener;
		return this;
	}

	public void show() {
		if (fragmentManager == null) {
			throw new IllegalStateException("CityPicker: setFragmentManager() first");
		}
		dialog = new CityPickerDialogFragment();
		dialog.init(locatedCity, hotCities, listener, enableAnimation ? animationStyle : 0);
		dialog.show(fragmentManager, "CityPicker");
		fragmentManager = null;
		listener = null;
	}

	public void locateComplete(LocatedCity city, int state) {
		if (dialog != null) {
			dialog.locateComplete(city, state);
		}
	}

	void dismissed(CityPickerDialogFragment f) {
		if (dialog == f) {
			dialog = null;
		}
	}
}
