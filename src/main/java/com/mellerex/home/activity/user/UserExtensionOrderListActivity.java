/*
 * Lists promoted orders as three ExtensionOrderFragment pages in a ViewPager, with the tab views
 * inside ll_nav acting as the page selector. init builds the pager, hands the tabs to initNavView,
 * then jumps to the page named by the "index" extra. initNavView links the two both ways: tapping
 * tab i moves the pager to page i, and each page change restyles the tabs so only the selected one
 * is highlighted.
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
import com.mellerex.home.fragment.ExtensionOrderFragment;
import com.mellerex.home.util.ViewUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户-推广订单--列表
 */
public class UserExtensionOrderListActivity extends BaseActivity {

    private ViewPager easyVP;
    private MyFragmentPagerAdapter adapter;
    List<Fragment> fragments;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_user_extension_order_list);
        ViewUtil.setBackBtn(this);
        ViewUtil.setHead(this, "推广订单");

        easyVP = (ViewPager) findViewById(R.id.easy_vp);
        init();

    }

    @Override
    protected void initListener() {

    }


    @Override
    protected void initData() {

    }


    private void init() {
        fragments = new ArrayList<>();
        fragments.add(new ExtensionOrderFragment());
        fragments.add(new ExtensionOrderFragment());
        fragments.add(new ExtensionOrderFragment());
        adapter = new MyFragmentPagerAdapter(this.getSupportFragmentManager(), fragments);
        easyVP.setAdapter(adapter);
        // With three pages and a limit of 3, every page stays alive once created, so switching
        // tabs does not rebuild a fragment.
        easyVP.setOffscreenPageLimit(3);
        initNavView((ViewGroup) findViewById(R.id.ll_nav), easyVP);
        // Defaults to the first page. An index of 0 equals the page already shown, so
        // onPageSelected does not fire and the first tab keeps the styling from the layout.
        int index = getIntent().getIntExtra("index", 0);
        easyVP.setCurrentItem(index);
    }

    /**
     * Tab i of view maps to page i, so the children must be in page order, and each must be a
     * ViewGroup whose first child is a TextView for the restyling below.
     */
    public void initNavView(final ViewGroup view, final ViewPager vp) {
        int count = ((ViewGroup) view).getChildCount();
        for (int i = 0; i < count; i++) {
            final int j = i;
            View v = ((ViewGroup) view).getChildAt(i);

            ((ViewGroup) v).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (vp != null) {
                        vp.setCurrentItem((int) j);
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
                // Resets every tab to a white background with gray text first, then highlights
                // only the selected one with the bottom-border drawable and the main colour;
                // position must have a matching child in view.
                int cnt = ((ViewGroup) view).getChildCount();
                ViewGroup vg = (ViewGroup) view;
                for (int i = 0; i < cnt; i++) {
                    ViewGroup vt = (ViewGroup) vg.getChildAt(i);
                    vt.setBackgroundColor(ctx.getResources().getColor(R.color.white));
                    ((TextView) vt.getChildAt(0)).setTextColor(ctx.getResources().getColor(R.color.text_main_gray));
                }
                ViewGroup v_dq = (ViewGroup) vg.getChildAt(position);
                v_dq.setBackgroundResource(R.drawable.border_bottom_xq);
                ((TextView) v_dq.getChildAt(0)).setTextColor(ctx.getResources().getColor(R.color.main_style));
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }
}
