/*
 * Fourth guide page: six images are hidden and then revealed one after another by a single
 * sequential AnimatorSet. Each image is made visible and then slid or faded in. initData binds the
 * views during onCreateView, and playAnimation needs those bindings because it touches the views
 * directly.
 */
package com.mellerex.home.activity.bootanimation;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

import com.mellerex.home.R;

@SuppressLint("InflateParams")
public class FourFragment extends Fragment implements IPlay {

	View mView;

	ImageView iv_shou, iv_jjjf, iv_lwjf, iv_wz, iv_ls, iv_gr;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.fragment_four, null);
		initData();
		return mView;
	}

	AnimatorSet animSet;

	private void initData() {
		iv_shou = (ImageView) mView.findViewById(R.id.iv_shou);
		iv_jjjf = (ImageView) mView.findViewById(R.id.iv_jjjf);
		iv_lwjf = (ImageView) mView.findViewById(R.id.iv_lwjf);
		iv_wz = (ImageView) mView.findViewById(R.id.iv_wz);
		iv_ls = (ImageView) mView.findViewById(R.id.iv_ls);
		iv_gr = (ImageView) mView.findViewById(R.id.iv_gr);
	}

	@Override
	public void playAnimation() {
		// Cancels the previous run so that reselecting the page restarts the sequence from the
		// beginning.
		if (animSet != null) {
			animSet.cancel();
		}
		iv_shou.setAlpha(0f);
		iv_jjjf.setAlpha(0f);
		iv_lwjf.setAlpha(0f);
		iv_wz.setAlpha(0f);
		iv_ls.setAlpha(0f);
		iv_gr.setAlpha(0f);

		ObjectAnimator o1 = transYAnimation(iv_shou);
		ObjectAnimator o2 = alphaAnimation(iv_jjjf);
		ObjectAnimator o3 = transXAnimation(iv_ls);
		ObjectAnimator o4 = alphaAnimation(iv_lwjf);
		ObjectAnimator o5 = transXAnimation1(iv_gr);
		ObjectAnimator o6 = transYAnimation1(iv_wz);

		animSet = new AnimatorSet();
		// Total length is six 10 ms reveals plus 500+300+350+300+350+500 ms, about 2360 ms, after
		// a 500 ms start delay. The fades for iv_jjjf and iv_lwjf start again from alpha 0 right
		// after their 10 ms reveal.
		animSet.playSequentially(alpha(iv_shou), o1, alpha(iv_jjjf), o2, alpha(iv_ls), o3, alpha(iv_lwjf), o4, alpha(iv_gr), o5, alpha(iv_wz), o6);
		animSet.setStartDelay(500);
		animSet.start();
	}

	/**
	 * 旋转
	 * 
	 * @param view
	 */
	private ObjectAnimator rotateAnimation(View view) {
		view.setPivotY(1500f);
		ObjectAnimator o1 = ObjectAnimator.ofFloat(view, "rotation", 300, 360);
		o1.setInterpolator(new DecelerateInterpolator());
		o1.setDuration(800);
		return o1;
	}

	/**
	 * 透明度
	 * 
	 * @param view
	 */
	private ObjectAnimator alphaAnimation(View view) {
		ObjectAnimator o1 = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f);
		o1.setInterpolator(new DecelerateInterpolator());
		o1.setDuration(300);
		return o1;
	}

	/**
	 * Move X轴
	 * 
	 * @param view
	 */
	private ObjectAnimator transXAnimation(View view) {
		// Slides the view in from 200 px to the left of its laid-out position. Translation values
		// are in pixels.
		ObjectAnimator o1 = ObjectAnimator.ofFloat(view, "translationX", -200, 0);
		o1.setInterpolator(new DecelerateInterpolator());
		o1.setDuration(350);
		return o1;
	}

	/**
	 * Move X轴
	 * 
	 * @param view
	 */
	private ObjectAnimator transXAnimation1(View view) {
		// Mirror of transXAnimation: the view enters from 200 px to the right.
		ObjectAnimator o1 = ObjectAnimator.ofFloat(view, "translationX", 200, 0);
		o1.setInterpolator(new DecelerateInterpolator());
		o1.setDuration(350);
		return o1;
	}

	/**
	 * Move Y轴
	 * 
	 * @param view
	 */
	private ObjectAnimator transYAnimation(View view) {
		// Drops the view in from 500 px above its position.
		ObjectAnimator o1 = ObjectAnimator.ofFloat(view, "translationY", -500, 0);
		o1.setInterpolator(new DecelerateInterpolator());
		o1.setDuration(500);
		return o1;
	}

	/**
	 * Move Y轴
	 * 
	 * @param view
	 */
	private ObjectAnimator transYAnimation1(View view) {
		// Raises the view from 500 px below its position.
		ObjectAnimator o1 = ObjectAnimator.ofFloat(view, "translationY", 500, 0);
		o1.setInterpolator(new DecelerateInterpolator());
		o1.setDuration(500);
		return o1;
	}

	private ObjectAnimator alpha(View view) {
		ObjectAnimator o1 = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f);
		o1.setDuration(10);
		return o1;
	}
}
