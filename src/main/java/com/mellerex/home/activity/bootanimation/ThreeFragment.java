/*
 * Plays a staged intro animation that reveals four images one after another. onCreateView inflates
 * the layout and caches the image views, so playAnimation can only run once the view exists. Each
 * run cancels any earlier run, hides every image, then chains a quick opacity snap and a longer
 * entrance effect for each image, starting half a second late.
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
public class ThreeFragment extends Fragment implements IPlay {
	View mView;
	ImageView iv_ren;
	ImageView iv_shou;
	ImageView iv_dh;
	ImageView iv_yun;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// Inflated without a parent, so the container's layout parameters are not applied to the
		// root; the lint warning for this is suppressed on the class.
		mView = inflater.inflate(R.layout.fragment_three, null);
		initData();
		return mView;
	}

	private void initData() {
		iv_yun = (ImageView) mView.findViewById(R.id.iv_yun);
		iv_ren = (ImageView) mView.findViewById(R.id.iv_ren);
		iv_shou = (ImageView) mView.findViewById(R.id.iv_shou);
		iv_dh = (ImageView) mView.findViewById(R.id.iv_dh);
	}

	AnimatorSet animSet;

	@Override
	public void playAnimation() {
		// Stopping a run that is still going keeps it from changing the same views while this run
		// resets them.
		if (animSet != null) {
			animSet.cancel();
		}
		// Hiding all four first means a replay starts from a blank page, and each image stays
		// invisible until its own step in the chain.
		iv_yun.setAlpha(0f);
		iv_ren.setAlpha(0f);
		iv_shou.setAlpha(0f);
		iv_dh.setAlpha(0f);
		ObjectAnimator animDh = alphaAnimation(iv_ren);
		animDh.setDuration(1000);
		ObjectAnimator yun = transXAnimation(iv_yun);
		ObjectAnimator ren = transXAnimation1(iv_shou);
		ObjectAnimator d = alphaAnimation(iv_dh);

		animSet = new AnimatorSet();
		// Steps run strictly in order: 10 + 1000 ms for iv_ren, 10 + 500 ms sliding in from the
		// right for iv_yun, 10 + 500 ms from the left for iv_shou, 10 + 300 ms for iv_dh, which is
		// 2340 ms in all, ending about 2840 ms after start() once the delay is added.
		animSet.playSequentially(alpha(iv_ren),animDh, alpha(iv_yun),yun,   alpha(iv_shou),ren,  alpha(iv_dh),d);
		animSet.setStartDelay(500);
		animSet.start();
	}

	private ObjectAnimator rotateAnimation(View view) {
		view.setPivotY(1500);
		ObjectAnimator anim = ObjectAnimator.ofFloat(view, "rotation",
				new float[]{330f, 360f});
		anim.setInterpolator(new DecelerateInterpolator());
		anim.setDuration(400);
		return anim;
	}

	private ObjectAnimator alphaAnimation(View view) {
		ObjectAnimator anim = ObjectAnimator.ofFloat(view, "alpha", new float[]{0f, 1f});
		anim.setInterpolator(new DecelerateInterpolator());
		anim.setDuration(300);
		return anim;
	}

	private ObjectAnimator transXAnimation(View view) {
		ObjectAnimator anim = ObjectAnimator.ofFloat(view, "translationX", new float[]{300, 0});
		anim.setInterpolator(new DecelerateInterpolator());
		anim.setDuration(500);
		return anim;
	}

	private ObjectAnimator transXAnimation1(View view) {
		ObjectAnimator anim = ObjectAnimator.ofFloat(view, "translationX", new float[]{-300, 0});
		anim.setInterpolator(new DecelerateInterpolator());
		anim.setDuration(500);
		return anim;
	}

	private ObjectAnimator transYAnimation(View view) {
		ObjectAnimator anim = ObjectAnimator.ofFloat(view, "translationY", new float[]{250, 0});
		anim.setInterpolator(new DecelerateInterpolator());
		anim.setDuration(500);
		return anim;
	}

	private ObjectAnimator transYAnimation1(View view) {
		ObjectAnimator anim = ObjectAnimator.ofFloat(view, "translationY", new float[]{-300, 0});
		anim.setInterpolator(new DecelerateInterpolator());
		anim.setDuration(500);
		return anim;
	}

	/**
	 * A near-instant 0-to-1 opacity step with the default interpolator, used to make a view
	 * visible just before its entrance effect.
	 */
	private ObjectAnimator alpha(View view) {
		ObjectAnimator anim = ObjectAnimator.ofFloat(view, "alpha", new float[]{0f, 1f});
		anim.setDuration(10);
		return anim;
	}
}
