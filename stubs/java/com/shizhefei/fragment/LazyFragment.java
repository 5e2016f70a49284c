// Stand-in for com.shizhefei.fragment.LazyFragment (ViewPagerIndicator): a support Fragment whose content is created
// only when it first becomes visible to the user (onCreateViewLazy), inside a FrameLayout root.
package com.shizhefei.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class LazyFragment extends Fragment {
	private FrameLayout rootView;
	private View contentView;
	private Bundle savedState;
	private boolean lazyCreated;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = new FrameLayout(inflater.getContext());
		savedState = savedInstanceState;
		if (getUserVisibleHint()) createLazy();
		return rootView;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser && rootView != null && !lazyCreated) {
			createLazy();
			if (isResumed()) onResumeLazy();
		}
	}

	private void createLazy() {
		lazyCreated = true;
		onCreateViewLazy(savedState);
	}

	@Override
	public void onResume() {
		super.onResume();
		if (lazyCreated && getUserVisibleHint()) onResumeLazy();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (lazyCreated) onDestroyViewLazy();
		lazyCreated = false;
		rootView = null;
		contentView = null;
	}

	protected void onCreateViewLazy(Bundle savedInstanceState) {
	}

	protected void onResumeLazy() {
	}

	protected void onDestroyViewLazy() {
	}

	public void setContentView(View view) {
		rootView.removeAllViews();
		if (view.getParent() instanceof ViewGroup) ((ViewGroup) view.getParent()).removeView(view);
		rootView.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		contentView = view;
	}

	public void setContentView(int layoutResID) {
		setContentView(LayoutInflater.from(rootView.getContext()).inflate(layoutResID, rootView, false));
	}

	public View getContentView() {
		return contentView;
	}

	public Context getApplicationContext() {
		return getActivity() == null ? null : getActivity().getApplicationContext();
	}

	public View findViewById(int id) {
		return contentView == null ? null : contentView.findViewById(id);
	}
}
