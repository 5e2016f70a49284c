/*
 * First guide page: five images are hidden and then revealed in a fixed sequence. Besides being
 * replayable through IPlay, it also starts the animation itself as soon as its views are bound, so
 * the page animates when it is first built. The field animSet keeps the running sequence so that a
 * replay can cancel it.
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
public class OneFragment extends Fragment implements IPlay {

	View mView;

	ImageView iv_yun, iv_jz, iv_dm, iv_rw, iv_dh;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.fragment_one, null);
		initData();
		return mView;
	}

	private void initData() {
		iv_yun = (ImageView) mView.findViewById(R.id.iv_yun);
		iv_jz = (ImageView) mView.findViewById(R.id.iv_jz);
		iv_dm = (ImageView) mView.findViewById(R.id.iv_dm);
		iv_rw = (ImageView) mView.findViewById(R.id.iv_rw);
		iv_dh = (ImageView) mView.findViewById(R.id.iv_dh);
		// Must come after the findViewById calls, because playAnimation dereferences every view
		// field.
		playAnimation();
	}

	AnimatorSet animSet;
	
	@Override
	public void playAnimation() {
		// Cancels the previous sequence before resetting alphas, so the old run cannot keep
		// changing the views.
		if (animSet != null) {
			animSet.cancel();
		}
		iv_yun.setAlpha(0f);
		iv_jz.setAlpha(0f);
		iv_dm.setAlpha(0f);
		iv_rw.setAlpha(0f);
		iv_dh.setAlpha(0f);

		// 透明度
		ObjectAnimator o1 = alphaAnimation(iv_dm);
		o1.setDuration(400);
		// 旋转，透明度
		ObjectAnimator o2 = rotateAnimation(iv_jz);
		ObjectAnimator o3 = alphaAnimation(iv_yun);
		// 人物移动、透明度
		ObjectAnimator o4 = transXAnimation(iv_rw);
		ObjectAnimator o5 = alphaAnimation(iv_dh);
		
		animSet = new AnimatorSet();
		// Order: iv_dm shows and fades, iv_jz shows and swings, iv_yun fades, iv_rw shows and
		// slides, and iv_dh fades. That is three 10 ms reveals plus five 400 ms steps, about 2030
		// ms, after a 500 ms delay.
		animSet.playSequentially(alpha(iv_dm), o1, alpha(iv_jz), o2, o3, alpha(iv_rw), o4, o5);
		animSet.setStartDelay(500);
		animSet.start();
	}
	
	/**
	 * 旋转
	 * @param view
	 */
	private ObjectAnimator rotateAnimation(View view) {
		// The pivot sits 1500 px below the view's top, so the 320° to 360° turn sweeps the image
		// along a wide arc.
		view.setPivotY(1500f);
		ObjectAnimator o1 = ObjectAnimator.ofFloat(view, "rotation", 320, 360);
		o1.setInterpolator(new DecelerateInterpolator());
		o1.setDuration(400);
		return o1;
	}
	
	/**
	 * 透明度
	 * @param view
	 */
	private ObjectAnimator alphaAnimation(View view) {
		ObjectAnimator o1 = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f);
		o1.setInterpolator(new DecelerateInterpolator());
		o1.setDuration(400);
		return o1;
	}
	
	/**
	 * Move X轴
	 * @param view
	 */
	private ObjectAnimator transXAnimation(View view) {
		ObjectAnimator o1 = ObjectAnimator.ofFloat(view, "translationX", -150, 0);
		o1.setInterpolator(new DecelerateInterpolator());
		o1.setDuration(400);
		return o1;
	}
	
	private ObjectAnimator alpha(View view) {
		ObjectAnimator o1 = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f);
		o1.setDuration(10);
		return o1;
	}

}
