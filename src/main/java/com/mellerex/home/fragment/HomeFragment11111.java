/*
 * Builds the home layout once in onCreate and returns that same view from onCreateView. The view
 * is inflated against main_content so its layout params resolve, but it is not attached there. The
 * demand entry opens DemandActivity, and the ll_jxkb entry switches MainActivity to tab 3.
 */
package com.mellerex.home.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mellerex.home.R;
import com.mellerex.home.activity.MainActivity;
import com.mellerex.home.activity.demand.DemandActivity;
import com.mellerex.home.bean.Tabar;
import com.mellerex.home.custom.PagesAdapter;
import com.shizhefei.view.indicator.IndicatorViewPager;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("InflateParams")
public class HomeFragment11111 extends Fragment {
    private View mMainView;
    private View ll_zgz;
    private View ll_zlx;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Returns the view built in onCreate; the fragment lifecycle calls onCreate first, so it
        // is already set.
        return mMainView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Uses getActivity during onCreate, so the fragment must already be attached to an
        // activity that contains main_content.
        super.onCreate(savedInstanceState);
        // 获取View
        mMainView = getActivity().getLayoutInflater().inflate(
                R.layout.fragment_home,
                (ViewGroup) getActivity().findViewById(R.id.main_content),
                false);     //attachToRoot为false
        ll_zgz = mMainView.findViewById(R.id.ll_zgz);
        ll_zgz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        ll_zlx = mMainView.findViewById(R.id.ll_zlx);
        ll_zlx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(),DemandActivity.class));
            }
        });
        mMainView.findViewById(R.id.ll_jxkb).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity)getActivity()).clickTab(3);
            }
        });
    }

    List<Tabar> list = new ArrayList<>();

    public PagesAdapter pagesAdapter;
    private IndicatorViewPager indicatorViewPager;
}
