/*
 * Plays a staged intro animation over six images, showing them one at a time. onCreateView
 * inflates the layout and caches the views, so playAnimation depends on the view existing. Each
 * call cancels the previous run, hides all six, then runs an opacity snap plus an entrance effect
 * per image in a single sequential chain after a 500 ms delay.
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
public class TwoFragment extends Fragment implements IPlay{
	View mView;
	ImageView iv_dg;
	ImageView iv_zgz;
	ImageView iv_gz;
	ImageView iv_zg;
	ImageView iv_shou;
	ImageView iv_wz;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.fragment_two, null);
		initData();
		return mView;
	}
	
	private void initData() {
		iv_zgz = (ImageView) mView.findViewById(R.id.iv_zgz);
		iv_gz = (ImageView) mView.findViewById(R.id.iv_gz);
		iv_shou = (ImageView) mView.findViewById(R.id.iv_shou);
		iv_dg = (ImageView) mView.findViewById(R.id.iv_dg);
		iv_zg = (ImageView) mView.findViewById(R.id.iv_zg);
		iv_wz = (ImageView) mView.findViewById(R.id.iv_wz);
	}

	AnimatorSet animSet;
	@Override
	public void playAnimation() {
		// Cancelling first stops an earlier run from writing alpha and translation on the same
		// views while they are being reset.
		if (animSet != null)  {
			animSet.cancel();
		}
		// Every image starts hidden so it only appears when its own step in the chain is reached,
		// including on a replay.
		iv_zgz.setAlpha(0f);
		iv_gz.setAlpha(0f);
		iv_shou.setAlpha(0f);
		iv_dg.setAlpha(0f);
		iv_zg.setAlpha(0f);
		iv_wz.setAlpha(0f);
		ObjectAnimator zgz = transYAnimation(iv_zgz);
		ObjectAnimator shou = transYAnimation1(iv_shou);

		ObjectAnimator gz = transYAnimation(iv_gz);
		ObjectAnimator dg = alphaAnimation(iv_dg);
		ObjectAnimator zg = alphaAnimation(iv_zg);
		ObjectAnimator wz = alphaAnimation(iv_wz);

		animSet = new AnimatorSet();
		// Timing: six 10 ms snaps (60 ms), three 500 ms vertical slides (1500 ms) and three 300 ms
		// fades (900 ms) give 2460 ms, finishing about 2960 ms after start() once the delay is
		// added.
		animSet.playSequentially(alpha(iv_zgz), zgz, alpha(iv_shou), shou, alpha(iv_gz), gz, alpha(iv_dg), dg, alpha(iv_zg), zg, alpha(iv_wz), wz);
		animSet.setStartDelay(500);
		animSet.start();
	}

	private ObjectAnimator rotateAnimation(View view) {
		view.setPivotY(1500);
		ObjectAnimator anim = ObjectAnimator.ofFloat(view, "rotation", new float[] { 300f, 360f });
		anim.setInterpolator(new DecelerateInterpolator());
		anim.setDuration(800);
		return anim;
	}

	private ObjectAnimator alphaAnimation(View view) {
		ObjectAnimator anim = ObjectAnimator.ofFloat(view, "alpha", new float[] { 0f, 1f });
		anim.setInterpolator(new DecelerateInterpolator());
		anim.setDuration(300);
		return anim;
	}

	private ObjectAnimator transXAnimation(View view) {
		ObjectAnimator anim = ObjectAnimator.ofFloat(view, "translationX", new float[] { -300,0 });
		anim.setInterpolator(new DecelerateInterpolator());
		anim.setDuration(500);
		return anim;
	}

	private ObjectAnimator transYAnimation(View view) {
		// Starts 250 px below the view's layout position and rises to 0, used for iv_zgz and
		// iv_gz.
		ObjectAnimator anim = ObjectAnimator.ofFloat(view, "translationY", new float[] { 250,0 });
		anim.setInterpolator(new DecelerateInterpolator());
		anim.setDuration(500);
		return anim;
	}

	private ObjectAnimator transYAnimation1(View view) {
		// Starts 300 px above the layout position and drops into place, used for iv_shou.
		ObjectAnimator anim = ObjectAnimator.ofFloat(view, "translationY", new float[] { -300,0 });
		anim.setInterpolator(new DecelerateInterpolator());
		anim.setDuration(500);
		return anim;
	}

	/**
	 * A 10 ms opacity jump that makes the view visible just before its own entrance animation.
	 */
	private ObjectAnimator alpha(View view) {
		ObjectAnimator anim = ObjectAnimator.ofFloat(view, "alpha", new float[] { 0f, 1f });
		anim.setDuration(10);
		return anim;
	}
}
