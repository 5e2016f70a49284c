/*
 * Hosts a two-tab screen: a ViewPager with the circle list at index 0 and the nearby list at index
 * 1, switched by two header labels whose styling follows the selected page. The header add button
 * opens CreateImCircleActivity for a result, or the login screen when no user is stored, and the
 * search row opens the search list. When a result code of 99 comes back, the circle list
 * refreshes.
 */
package com.mellerex.home.activity.demand;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.mellerex.home.R;
import com.mellerex.home.activity.user.LoginActivity;
import com.mellerex.home.base.BaseActivity;
import com.mellerex.home.custom.MyFragmentPagerAdapter;
import com.mellerex.home.fragment.DemandNearbyListFragment;
import com.mellerex.home.fragment.ImCircleListFragment;
import com.mellerex.home.util.CommonUtil;
import com.mellerex.home.util.ViewUtil;

import java.util.ArrayList;
import java.util.List;

public class DemandActivity extends BaseActivity {

    private ViewPager easyVP;
    private MyFragmentPagerAdapter adapter;
    List<Fragment> fragments;

    @Override
    protected void initView() {
        setContentView(R.layout.fragment_demand);
        ViewUtil.setBackBtn(this);
        ViewUtil.setHead(this, "找老乡");
        ViewUtil.setRightBtn(this, R.mipmap.ic_xq_add, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no stored user the composer is not opened; the login screen is shown
                // instead.
                if(CommonUtil.getUserInfo() == null) {
                    startActivity(new Intent(ctx, LoginActivity.class));
                    return;
                }
                Intent intent = new Intent(ctx, CreateImCircleActivity.class);
                // Request code 10 is not checked on return; onActivityResult reacts only to the
                // result code.
                startActivityForResult(intent, 10);
            }
        });
        findViewById(R.id.ll_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(ctx, DemandSearchListActivity.class));
            }
        });
        easyVP = (ViewPager) findViewById(R.id.easy_vp);
        init();
    }

    private void init() {
        fragments = new ArrayList<>();
        // Page 0 must stay an ImCircleListFragment, because onActivityResult casts
        // fragments.get(0) to that type.
        fragments.add(new ImCircleListFragment());
        fragments.add(new DemandNearbyListFragment());

        adapter = new MyFragmentPagerAdapter(getSupportFragmentManager(), fragments);

        easyVP.setAdapter(adapter);

        final TextView tv_xq = (TextView) findViewById(R.id.tv_xq);
        final TextView tv_hy = (TextView) findViewById(R.id.tv_hy);

        // tv_xq selects page 1 and tv_hy selects page 0, matching the two styling branches in
        // onPageSelected.
        tv_xq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                easyVP.setCurrentItem(1);
            }
        });
        tv_hy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                easyVP.setCurrentItem(0);
            }
        });
        easyVP.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The selected label gets the bottom-border drawable and the main text color; the
                // other label gets the hint color and a plain white background.
                if (position == 1) {
                    tv_xq.setBackgroundResource(R.drawable.border_bottom_xq);
                    tv_xq.setTextColor(getResources().getColor(R.color.main_style));
                    tv_hy.setTextColor(getResources().getColor(R.color.main_text_hint));
                    tv_hy.setBackgroundColor(getResources().getColor(R.color.white));
                } else {
                    tv_hy.setBackgroundResource(R.drawable.border_bottom_xq);
                    tv_hy.setTextColor(getResources().getColor(R.color.main_style));
                    tv_xq.setTextColor(getResources().getColor(R.color.main_text_hint));
                    tv_xq.setBackgroundColor(getResources().getColor(R.color.white));
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 99 is the result code CreateImCircleActivity sets after a post is saved; any exception
        // from the cast or the refresh is caught and ignored, so the result then has no effect.
        if(resultCode == 99) {
            if(fragments != null && fragments.size() > 0) {
                try {
                    ((ImCircleListFragment)fragments.get(0)).refresh();
                } catch (Exception e) {
                }
            }
        }
    }
}
