/*
 * Base fragment that fixes the setup order: onAttach keeps the host activity, onCreateView
 * inflates getLayoutId() and passes the view to initView, and onActivityCreated calls initData
 * once the host has finished creating.
 */
package com.mellerex.home.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseFragment extends Fragment {
	protected Activity mActivity;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mActivity = activity;
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to container
		// itself.
		View v = LayoutInflater.from(mActivity).inflate(getLayoutId(),
				container, false);
		initView(v, savedInstanceState);
		return v;
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initData();
	}

	protected abstract int getLayoutId();

	protected abstract void initView(View parent, Bundle savedInstanceState);

	protected abstract void initData();

}
