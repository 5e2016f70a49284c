/*
 * Supplies two top tabs and their pages to an IndicatorViewPager. getViewForTab inflates or reuses
 * a tab_top TextView and labels it from tabList. getFragmentForPage gives each position its own
 * MallFragment, created on first request and cached in fragmentMap so that later requests return
 * the same instance.
 */
package com.mellerex.home.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mellerex.home.R;
import com.mellerex.home.fragment.MallFragment;
import com.shizhefei.view.indicator.IndicatorViewPager;

import java.util.HashMap;
import java.util.Map;

public class XQPagesAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {

    /**
     * Its length is the page count, so each page needs one title here.
     */
    private String[] tabList = {"需求/动态", "附近工友"};

    private Map<Integer,Fragment> fragmentMap=new HashMap<>();

    public XQPagesAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    @Override
    public int getCount() {
        return tabList.length;
    }

    @Override
    public View getViewForTab(int i, View view, ViewGroup viewGroup) {
        // A reused tab view is relabelled without inflating again; the cast below requires the
        // root of tab_top to be a TextView.
        if (view == null) {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.tab_top, viewGroup, false);
        }
        TextView textView = (TextView) view;
        textView.setText(tabList[i]);
        return view;
    }

    @Override
    public Fragment getFragmentForPage(int i) {
        // If reflective creation throws, the stack trace is printed and a plain Fragment is
        // returned; that Fragment is not cached, so the next call tries again.
        try {
            Fragment fragment = null;
            if (fragmentMap.containsKey(i)) {
                fragment = fragmentMap.get(i);
            }

            if (fragment == null) {
                fragment = MallFragment.class.newInstance();
                fragmentMap.put(i, fragment);
            }
            return fragment;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new Fragment();
    }
}
