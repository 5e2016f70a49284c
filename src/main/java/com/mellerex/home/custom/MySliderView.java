/*
 * Builds each slider page as a new ImageView and passes it to the base class's bindEventAndShow
 * for binding and display.
 */
package com.mellerex.home.custom;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.daimajia.slider.library.SliderTypes.BaseSliderView;

/**
 * 只有图片的轮播页
 */
public class MySliderView extends BaseSliderView {

	public MySliderView(Context context) {
		super(context);
	}

	@Override
	public View getView() {
		ImageView imageView = new ImageView(getContext());
		bindEventAndShow(imageView, imageView);
		return imageView;
	}
}
