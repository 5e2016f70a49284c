/*
 * Supplies a ViewPager with a fixed list of fragments and their titles, and serves the same titles
 * as SpannableStrings to EasySlidingTabs. The page count comes from the fragment list while the
 * titles come from the array, so the two may differ in length.
 */
package com.mellerex.home.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.Log;

import com.camnter.easyslidingtabs.widget.EasySlidingTabs;

import java.util.List;

public class TabsFragmentAdapter extends FragmentPagerAdapter implements EasySlidingTabs.TabsTitleInterface {
    private String[] titles;

    private List<Fragment> fragments;

    public TabsFragmentAdapter(FragmentManager fm,String[] titles,List<Fragment> fragments){
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    /**
     * Reuses getPageTitle so the tab strip and the pager show the same text. Null or empty titles
     * become an empty SpannableString.
     */
    @Override
    public SpannableString getTabTitle(int position) {
        CharSequence title = this.getPageTitle(position);
        return TextUtils.isEmpty( title ) ? new SpannableString("") : new SpannableString(title);
    }
    @Override public int getTabDrawableLeft(int position) {
        return 0;
    }
    @Override public int getTabDrawableTop(int position) {
        return 0;
    }
    @Override public int getTabDrawableRight(int position) {
        return 0;
    }
    @Override public int getTabDrawableBottom(int position) {
        return 0;
    }

    /**
     * Positions past the end of titles get an empty string, e.g. three fragments with two titles
     * leave the third tab blank.
     */
    @Override
    public CharSequence getPageTitle(int position) {
        if(position<titles.length)
            return titles[position];
        return "";
    }

    /**
     * Indexes the fragment list directly, so a position at or beyond its size throws. A null slot
     * is handed to the pager as null.
     */
    @Override
    public Fragment getItem(int position) {
        Log.i("---------------："
                , "getItem:" + position);
        if(fragments.get(position)!=null){
            return fragments.get(position);
        }else{
            return null;
        }
    }

    /**
     * Page count follows the fragment list, not the titles array.
     */
    @Override
    public int getCount() {
        return fragments.size();
    }
}
