/*
 * Hosts three job list fragments in a ViewPager with a row of tabs, the children of ll_nav.
 * initView loads the layout and calls init, which builds the pages, sets the adapter and offscreen
 * limit, wires the tabs through initNavView and then jumps to the page given by the "index" extra.
 * Tabs and pages stay in step both ways: a tab click selects its page, and each page selection
 * restyles the tabs.
 */
package com.mellerex.home.activity.user;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mellerex.home.R;
import com.mellerex.home.base.BaseActivity;
import com.mellerex.home.custom.MyFragmentPagerAdapter;
import com.mellerex.home.util.ViewUtil;

import java.util.ArrayList;
import java.util.List;

public class UserJobListActivity extends BaseActivity {

    private MyFragmentPagerAdapter adapter;
    private ViewPager easyVP;

    List<Fragment> fragments;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_user_job_list);
        ViewUtil.setBackBtn(this);
        ViewUtil.setHead(this, "求职信息");
        easyVP = (ViewPager) findViewById(R.id.easy_vp);
        init();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {

    }

    private void init() {
        fragments = new ArrayList<>();
        // Page order is fixed as 0 UserJobFragment, 1 UserJobGroupFragment, 2
        // UserJobCustomFragment; tab i in ll_nav must match page i.
        fragments.add(new UserJobFragment());
        fragments.add(new UserJobGroupFragment());
        fragments.add(new UserJobCustomFragment());
        adapter = new MyFragmentPagerAdapter(getSupportFragmentManager(), fragments);
        easyVP.setAdapter(adapter);
        // With three pages, a limit of 3 keeps every fragment alive while swiping.
        easyVP.setOffscreenPageLimit(3);
        initNavView((ViewGroup) findViewById(R.id.ll_nav), easyVP);
        // Defaults to page 0; the page-change listener is registered first, so a non-zero index
        // also restyles the tabs.
        int  index = getIntent().getIntExtra("index", 0);
        easyVP.setCurrentItem(index);
    }

    public void initNavView(final ViewGroup view, final ViewPager vp) {
        int childCount = view.getChildCount();
        for (int i = 0; i < childCount; i++) {
            // Each listener keeps its own copy of the loop index; e.g. tapping the third child
            // selects page 2.
            final int finalI = i;
            ((ViewGroup) view.getChildAt(i)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (vp != null) {
                        vp.setCurrentItem(finalI);
                    }
                }
            });
        }
        vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                int childCount = view.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    // Every tab is reset to white with gray text, then only the selected one gets
                    // the bottom border and main_style text; each child must be a ViewGroup whose
                    // first child is a TextView.
                    ViewGroup v = (ViewGroup) view.getChildAt(i);
                    v.setBackgroundColor(ctx.getResources().getColor(R.color.white));
                    ((TextView) v.getChildAt(0)).setTextColor(ctx.getResources().getColor(R.color.text_main_gray));
                }
                ViewGroup v = (ViewGroup)view.getChildAt(position);
                v.setBackgroundResource(R.drawable.border_bottom_xq);
                ((TextView) v.getChildAt(0)).setTextColor(ctx.getResources().getColor(R.color.main_style));
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }


}
