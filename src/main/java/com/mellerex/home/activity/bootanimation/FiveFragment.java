/*
 * Last guide page. When playAnimation runs, three images are revealed with animations. Tapping
 * iv_aj cancels any running animations, opens MainActivity and finishes the hosting activity. The
 * two animator sets are kept as fields so that each replay, and the tap, can cancel the previous
 * run.
 */
package com.mellerex.home.activity.bootanimation;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

import com.mellerex.home.R;
import com.mellerex.home.activity.MainActivity;

@SuppressLint("InflateParams")
public class FiveFragment extends Fragment implements IPlay {

	View mView;

	ImageView iv_bt, iv_ld, iv_aj;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.fragment_five, null);
		initData();
		return mView;
	}

	AnimatorSet animatorSet, animSet;

	private void initData() {
		iv_bt = (ImageView) mView.findViewById(R.id.iv_bt);
		iv_ld = (ImageView) mView.findViewById(R.id.iv_ld);
		iv_aj = (ImageView) mView.findViewById(R.id.iv_aj);
		iv_aj.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (animatorSet != null) {
					animatorSet.cancel();
				}
				if (animSet != null) {
					animSet.cancel();
				}
				Intent intent = new Intent(getActivity(), MainActivity.class);
				startActivity(intent);
				// Finishing the hosting guide activity takes it off the back stack, so Back does
				// not return to the guide.
				getActivity().finish();
			}
		});
	}

	@Override
	public void playAnimation() {
		if (animatorSet != null) {
			animatorSet.cancel();
		}
		if (animSet != null) {
			animSet.cancel();
		}

		// All three images start invisible and appear only when their animation reaches them.
		iv_bt.setAlpha(0f);
		iv_ld.setAlpha(0f);
		iv_aj.setAlpha(0f);

		animatorSet = scaleXY(iv_bt);
		animatorSet.setStartDelay(200);
		animatorSet.start();

		ObjectAnimator o1 = rotateAnimation(iv_ld);
		ObjectAnimator o2 = alphaAnimation(iv_aj);

		animSet = new AnimatorSet();
		// Sequence: iv_ld shows in 10 ms and rotates 270° to 360° over 500 ms, then iv_aj shows
		// and pulses between alpha 0.6 and 1 forever. Because that pulse repeats without end,
		// animSet never finishes on its own and has to be cancelled.
		animSet.playSequentially(alpha(iv_ld), o1, alpha(iv_aj), o2);
		animSet.setStartDelay(1000);
		animSet.start();
	}

	/**
	 * 旋转
	 * 
	 * @param view
	 */
	private ObjectAnimator rotateAnimation(View view) {
		ObjectAnimator o1 = ObjectAnimator.ofFloat(view, "rotation", 270, 360);
		o1.setInterpolator(new DecelerateInterpolator());
		o1.setDuration(500);
		return o1;
	}

	/**
	 * 透明度
	 * 
	 * @param view
	 */
	private ObjectAnimator alphaAnimation(View view) {
		ObjectAnimator o1 = ObjectAnimator.ofFloat(view, "alpha", 0.6f, 1f);
		o1.setRepeatCount(ValueAnimator.INFINITE);
		o1.setRepeatMode(ValueAnimator.REVERSE);
		o1.setDuration(1000);
		return o1;
	}

	/**
	 * 缩放大小和透明度
	 * 
	 * @param view
	 */
	private AnimatorSet scaleXY(View view) {
		AnimatorSet as = new AnimatorSet();
		ObjectAnimator o2 = ObjectAnimator.ofFloat(view, "scaleX", 0f, 1f);
		ObjectAnimator o3 = ObjectAnimator.ofFloat(view, "scaleY", 0f, 1f);
		as.setDuration(800);
		as.setInterpolator(new DecelerateInterpolator());
		// setDuration on the set applies to every child, so the 10 ms fade from alpha() is
		// stretched to 800 ms along with both scales.
		as.play(alpha(view)).with(o2).with(o3);
		return as;
	}

	private ObjectAnimator alpha(View view) {
		// A 10 ms fade that makes the view appear almost at once, just before its motion animation
		// in the sequence.
		ObjectAnimator o1 = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f);
		o1.setDuration(10);
		return o1;
	}

}
