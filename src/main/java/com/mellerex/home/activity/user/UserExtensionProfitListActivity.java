/*
 * Shows the balance screen: four ExtensionOrderFragment pages in a ViewPager, switched by the tab
 * row in ll_nav, plus a withdraw button. init fills the pager, links it to the tabs through
 * initNavView and opens the page named by the "index" extra. The tabs and the pager stay in step
 * both ways: a tap on tab i selects page i, and each page change restyles every tab so only the
 * current one is highlighted.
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
import com.mellerex.home.util.AlertUtil;
import com.mellerex.home.util.ViewUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户--我的余额
 */
public class UserExtensionProfitListActivity extends BaseActivity {
    private ViewPager easyVP;
    private MyFragmentPagerAdapter adapter;
    List<Fragment> fragments;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_user_extension_profit_list);
        ViewUtil.setBackBtn(this);
        ViewUtil.setHead(this, "我的余额");

        easyVP = (ViewPager) findViewById(R.id.easy_vp);
        init();

        TextView tv_tx = (TextView) findViewById(R.id.tv_tx);
        // A tap on tv_tx only shows the insufficient-amount toast; no request or balance check is
        // made here.
        tv_tx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertUtil.toast(ctx, "提现金额不足");
            }
        });

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {

    }

    private void init() {
        fragments = new ArrayList<>();
        fragments.add(new ExtensionOrderFragment());
        fragments.add(new ExtensionOrderFragment());
        fragments.add(new ExtensionOrderFragment());
        fragments.add(new ExtensionOrderFragment());
        adapter = new MyFragmentPagerAdapter(this.getSupportFragmentManager(), fragments);
        easyVP.setAdapter(adapter);
        // With four pages and a limit of 3, no two pages are more than 3 apart (page 0 to page 3),
        // so all four stay alive once created.
        easyVP.setOffscreenPageLimit(3);
        initNavView((ViewGroup) findViewById(R.id.ll_nav), easyVP);
        // Defaults to page 0, which is already current, so no onPageSelected fires for it and the
        // first tab keeps its layout styling.
        int index = getIntent().getIntExtra("index", 0);
        easyVP.setCurrentItem(index);
    }

    /**
     * Children of view are matched to pages by index, so they must be listed in page order, each a
     * ViewGroup whose first child is a TextView.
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
                // Every tab is first reset to white with gray text, and then only the one at
                // position gets the bottom-border drawable and the main colour; position must have
                // a matching child.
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
