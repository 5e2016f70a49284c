/*
 * Home screen for finding equipment. A four-entry header row and an ll_sbs entry each open another
 * activity, and below them a ViewPager holds two list fragments inside a ScrollableLayout.
 * initView wires the launch buttons and initData builds the pager. A nav strip switches pages on
 * click and restyles its tabs when the page changes. The ScrollableLayout is kept pointed at the
 * fragment on screen, so its scrolling follows that page's list.
 */
package com.mellerex.home.activity.device;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mellerex.home.R;
import com.mellerex.home.base.BaseActivity;
import com.mellerex.home.base.ScrollAbleFragment;
import com.mellerex.home.custom.MyHomeFragmentPagerAdapter;
import com.mellerex.home.util.ViewUtil;
import com.cpoopc.scrollablelayoutlib.ScrollableLayout;
import com.daimajia.slider.library.Indicators.PagerIndicator;
import com.daimajia.slider.library.SliderLayout;

import java.util.ArrayList;

/**
 * 机械找设备
 */
public class DeviceHomeActivity extends BaseActivity {

    private ScrollableLayout mScrollLayout;
    ArrayList<ScrollAbleFragment> fragmentList = new ArrayList<>();

    @Override
    protected void initView() {
        setContentView(R.layout.activity_device_home);
        ViewUtil.setBackBtn(this);
        ViewUtil.setHead(this, "找设备");

        ViewGroup nav = (ViewGroup) findViewById(R.id.ll_tab);
        int itemCount = nav.getChildCount();
        // Child index decides the target: 0 opens DeviceFBSBActivity, 1 DeviceFBQZActivity, 2
        // DeviceSBZLActivity and 3 DeviceQZXXActivity. Any further child gets a listener that does
        // nothing.
        for (int i = 0; i < itemCount; i++) {
            // The anonymous listener needs a final copy of the loop index to capture.
            final int j = i;
            View vg = nav.getChildAt(i);
            vg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(j==0) {
                        startActivity(new Intent(ctx, DeviceFBSBActivity.class));
                    }else if(j==1) {
                        startActivity(new Intent(ctx, DeviceFBQZActivity.class));
                    }else if(j==2) {
                        startActivity(new Intent(ctx, DeviceSBZLActivity.class));
                    }else if(j==3) {
                        startActivity(new Intent(ctx, DeviceQZXXActivity.class));
                    }
                }
            });
        }

        findViewById(R.id.ll_sbs).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ctx, DeviceSBSActivity.class));
            }
        });

    }

    @Override
    protected void initData() {
        init();
    }

    @Override
    protected void initListener() {

    }

    public void init() {
        ViewPager vp = (ViewPager) findViewById(R.id.viewpager);

        ViewGroup nav = (ViewGroup) findViewById(R.id.ll_home_nav);

        SliderLayout bannerSlider = (SliderLayout) findViewById(R.id.slider);
        PagerIndicator customIndicator = (PagerIndicator) findViewById(R.id.custom_indicator);

        initNavView(nav, vp);
        mScrollLayout = (ScrollableLayout) findViewById(R.id.scrollableLayout);
        initFragmentPager(vp, mScrollLayout);

    }

    /**
     * Adds DeviceSBFragment as page 0 and DeviceQZFragment as page 1. fragmentList supplies both
     * the pager content and the scroll container for each position, so its order must match the
     * nav strip's tab order.
     */
    public void initFragmentPager(ViewPager vp, final ScrollableLayout mScrollLayout) {
        fragmentList.add(new DeviceSBFragment());
        fragmentList.add(new DeviceQZFragment());

        vp.setAdapter(new MyHomeFragmentPagerAdapter(getSupportFragmentManager(), fragmentList));
        // Page 0 is shown first, so its fragment is the initial scroll container. onPageSelected
        // below swaps the container on each page change.
        mScrollLayout.getHelper().setCurrentScrollableContainer(fragmentList.get(0));
        vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                mScrollLayout.getHelper().setCurrentScrollableContainer(fragmentList.get(position));
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        vp.setCurrentItem(0);
        // With a limit of 3 and only two pages, neither fragment's view is destroyed when swiping
        // between them.
        vp.setOffscreenPageLimit(3);
    }

    /**
     * Each child of the nav view must be a ViewGroup whose first child is a TextView. The strip
     * also needs at least as many children as pages, because onPageSelected indexes its children
     * by page position.
     */
    public void initNavView(final ViewGroup view, final ViewPager vp) {
        int itemCount = view.getChildCount();
        for (int i = 0; i < itemCount; i++) {
            ViewGroup curView = (ViewGroup) view.getChildAt(i);
            final int j = i;
            // Clicking tab j moves the pager to page j, which then triggers the restyle below.
            curView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (vp != null) {
                        vp.setCurrentItem(j);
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
                int itemCount = view.getChildCount();
                for (int i = 0; i < itemCount; i++) {
                    ViewGroup curView = (ViewGroup) view.getChildAt(i);
                    TextView tv_icon = (TextView) curView.getChildAt(0);
                    tv_icon.setBackgroundColor(getResources().getColor(R.color.white));
                    tv_icon.setTextColor(getResources().getColor(R.color.main_text_hint));
                }

                ViewGroup curView = (ViewGroup) view.getChildAt(position);
                TextView tv_icon = (TextView) curView.getChildAt(0);
                tv_icon.setBackgroundResource(R.drawable.border_bottom_xq);
                tv_icon.setTextColor(getResources().getColor(R.color.main_style));
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

}
