/*
 * Builds a home screen whose view is inflated once in onCreate and returned unchanged by
 * onCreateView. onCreate wires the entry views, then initData fills a pager with three child
 * fragments and ties three tab labels to it. Clicking a label selects its page, and the
 * page-change listener restyles all three labels so that only the selected one has the
 * bottom-border drawable and the main text colour. A scroll listener fades a header text in as the
 * scroll view moves.
 */
package com.mellerex.home.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mellerex.home.R;
import com.mellerex.home.activity.MainActivity;
import com.mellerex.home.activity.demand.DemandActivity;
import com.mellerex.home.activity.home.DeviceFragment;
import com.mellerex.home.activity.home.JobFragment;
import com.mellerex.home.custom.MyFragmentPagerAdapter;
import com.mellerex.home.custom.MyScrollView;
import com.mellerex.home.custom.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("InflateParams")
public class HomesFragment extends Fragment {	
	/**
	 * Inflated in onCreate and handed back by every onCreateView call, so the fragment keeps one
	 * view instance for its whole life.
	 */
	private View mMainView;
	
	private View  ll_zgz;
	private View ll_zlx;
	private NoScrollViewPager easyVP;
	/**
	 * The order of this list fixes the page indices 0, 1 and 2 that the tab labels select and that
	 * onPageSelected compares against.
	 */
	List<Fragment> fragments;
	private MyFragmentPagerAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflater and container are not used, because onCreate, which runs before
        // onCreateView, has already built the view.
        return mMainView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	// The activity's main_content only supplies layout parameters; passing false leaves the
    	// view detached so the fragment manager can attach it.
    	mMainView = getActivity().getLayoutInflater().inflate(R.layout.fragment_home2,
                (ViewGroup) getActivity().findViewById(R.id.main_content), false);
    	
    	ll_zgz = mMainView.findViewById(R.id.ll_zgz);
    	ll_zgz.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			}
		});
    	ll_zlx= mMainView.findViewById(R.id.ll_zlx);
    	ll_zlx.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivity(new Intent(getActivity(), DemandActivity.class));
			}
		});
    	// The cast assumes the host is MainActivity and throws ClassCastException under any other
    	// activity; the value 3 is passed to clickTab unchanged.
    	mMainView.findViewById(R.id.ll_jxkb).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				((MainActivity) getActivity()).clickTab(3);
			}
		});
    	
    	// Must be looked up before initData, which sets the adapter on it and adds the page
    	// listener.
    	easyVP = (NoScrollViewPager) mMainView.findViewById(R.id.easy_vp);
    	initData();
    	
    	MyScrollView view=(MyScrollView)mMainView.findViewById(R.id.sv_scrollView);
    	final TextView tv_head_alpha=(TextView)mMainView.findViewById(R.id.tv_head_alpha);
    	view.setOnScrollListener(new MyScrollView.OnScrollListener() {
			
			@Override
			public void onScroll(int scrollY) {
				// Alpha grows linearly with the scroll offset: scrollY 0 gives 0, 51 gives 0.2,
				// and 255 gives 1, while any value above 255 is clamped to 1.
				if(scrollY>255){
					tv_head_alpha.setAlpha(1f);
				}else{
					// Dividing by the float 255f keeps the fraction; an int division would give 0
					// for every offset below 255.
					tv_head_alpha.setAlpha(scrollY/255f);
				}
			}
		});
    }

	//初始化viewpager视图
	private void initData() {
		fragments=new ArrayList<Fragment>();
		fragments.add(new JobFragment());
		fragments.add(new JobFragment());
		fragments.add(new DeviceFragment());
		// The child fragment manager is used because the pages live inside this fragment rather
		// than directly in the activity.
		adapter=new MyFragmentPagerAdapter(getChildFragmentManager(), fragments);
		
		easyVP.setAdapter(adapter);
		
		 // Declared final so the anonymous click and page listeners below can capture them.
		 final TextView tv_tjgz =(TextView) mMainView.findViewById(R.id.tv_tjgz);
		 final TextView tv_fjlx =(TextView) mMainView.findViewById(R.id.tv_fjlx);
		 final TextView tv_gcsb =(TextView) mMainView.findViewById(R.id.tv_gcsb);
		 // Each label selects the page at its index in fragments: tv_tjgz selects 0, tv_fjlx
		 // selects 1 and tv_gcsb selects 2.
		 tv_tjgz.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					easyVP.setCurrentItem(0);
				}
			});
			tv_fjlx.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					easyVP.setCurrentItem(1);
				}
			});
			tv_gcsb.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					easyVP.setCurrentItem(2);
				}
			});
		
		// Labels are restyled only here, when a page is selected; each branch highlights one label
		// and resets the other two to the hint colour on white.
		easyVP.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int arg0) {
				if(arg0==0){
					tv_tjgz.setBackgroundResource(R.drawable.border_bottom_xq);
					tv_tjgz.setTextColor(getResources().getColor(R.color.main_text));
					tv_fjlx.setTextColor(getResources().getColor(R.color.main_text_hint));
					tv_fjlx.setBackgroundColor(getResources().getColor(R.color.white));
					tv_gcsb.setTextColor(getResources().getColor(R.color.main_text_hint));
					tv_gcsb.setBackgroundColor(getResources().getColor(R.color.white));
				}else if(arg0==1){
					tv_fjlx.setBackgroundResource(R.drawable.border_bottom_xq);
					tv_fjlx.setTextColor(getResources().getColor(R.color.main_text));
					tv_tjgz.setTextColor(getResources().getColor(R.color.main_text_hint));
					tv_tjgz.setBackgroundColor(getResources().getColor(R.color.white));
					tv_gcsb.setTextColor(getResources().getColor(R.color.main_text_hint));
					tv_gcsb.setBackgroundColor(getResources().getColor(R.color.white));
				}else {
					tv_gcsb.setBackgroundResource(R.drawable.border_bottom_xq);
					tv_gcsb.setTextColor(getResources().getColor(R.color.main_text));
					tv_fjlx.setTextColor(getResources().getColor(R.color.main_text_hint));
					tv_fjlx.setBackgroundColor(getResources().getColor(R.color.white));
					tv_tjgz.setTextColor(getResources().getColor(R.color.main_text_hint));
					tv_tjgz.setBackgroundColor(getResources().getColor(R.color.white));
				}
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
		 
	}
}
