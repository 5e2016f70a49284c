/*
 * Hosts the two friend-circle tabs, UserFirendAllFragment and UserFirendPDFragment, in a ViewPager
 * whose page is chosen through the child views of ll_nav. init creates the pager, wires the tabs
 * through initNavView and opens the page from the "index" extra. A tap on tab i selects page i,
 * and every page change restyles all tabs so only the selected one is highlighted.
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

public class UserFirendListActivity extends BaseActivity {
    private ViewPager easyVP;
    private MyFragmentPagerAdapter adapter;
    List<Fragment> fragments;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_user_firend_list);
        ViewUtil.setBackBtn(this);
        ViewUtil.setHead(this, "我的工友圈");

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
        fragments.add(new UserFirendAllFragment());
        fragments.add(new UserFirendPDFragment());
        adapter = new MyFragmentPagerAdapter(this.getSupportFragmentManager(), fragments);
        easyVP.setAdapter(adapter);
        // With only two pages, a limit of 3 keeps both fragments alive, so paging between them
        // does not tear down either list's view.
        easyVP.setOffscreenPageLimit(3);
        initNavView((ViewGroup) findViewById(R.id.ll_nav), easyVP);
        // The default 0 is the page already shown, so no onPageSelected fires and the first tab
        // keeps its layout styling.
        int index = getIntent().getIntExtra("index", 0);
        easyVP.setCurrentItem(index);
    }

    /**
     * Children of view are matched to pages by index, so there should be one per page, in page
     * order. Each must be a ViewGroup whose first child is a TextView for the restyling below.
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
                // All tabs are reset to white with gray text before the one at position gets the
                // bottom-border drawable and the main colour; position must have a matching child.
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
