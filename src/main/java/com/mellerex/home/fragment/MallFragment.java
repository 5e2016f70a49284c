/*
 * Inflates the mall layout once in onCreate, sets its header title through ViewUtil, and returns
 * that same view from onCreateView.
 */
package com.mellerex.home.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mellerex.home.R;
import com.mellerex.home.util.ViewUtil;

@SuppressLint("InflateParams")
public class MallFragment extends Fragment {
	private View mMainView;
	
	ViewGroup ll_1;
	ViewGroup ll_2;
	ViewGroup ll_3;
	ViewGroup ll_4;
	ViewGroup ll_5;
	ViewGroup ll_6;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return mMainView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	// main_content only supplies layout parameters; false keeps the view unattached so the
    	// fragment manager attaches it.
    	mMainView = getActivity().getLayoutInflater().inflate(R.layout.fragment_mall,
              (ViewGroup) getActivity().findViewById(R.id.main_content), false);
    	ViewUtil.setHead(mMainView, "商城");
  
    }
}
