/*
 * Hosts a tabbed pager of worksite list pages with an indicator strip whose bar and text colours
 * follow the selected tab. The "page" intent extra, default 0, goes to WorksitePagesAdapter and
 * also decides whether the create button is shown. That button opens WorksiteCreateActivity for a
 * result, and a result code of 99 reloads the fragment on page 1.
 */
package com.mellerex.home.activity.worksite;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.mellerex.home.R;
import com.mellerex.home.base.BaseActivity;
import com.mellerex.home.custom.WorksitePagesAdapter;
import com.mellerex.home.util.DensityUtil;
import com.mellerex.home.util.ViewUtil;
import com.shizhefei.view.indicator.Indicator;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.indicator.slidebar.ColorBar;
import com.shizhefei.view.indicator.transition.OnTransitionTextListener;

public class WorksiteListActivity extends BaseActivity {

    ViewPager viewPager;
    private IndicatorViewPager indicatorViewPager;
    private WorksitePagesAdapter pagesAdapter;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_worksite_list);
        ViewUtil.setHead(this, "我的工地");
        ViewUtil.setBackBtn(this);
        int page = getIntent().getIntExtra("page",0);
        final Indicator indicator = (Indicator) findViewById(R.id.moreviews_indicatorView);
        viewPager = (ViewPager) findViewById(R.id.moreviews_viewPager);
        // The bar is 2dp high and drawn in main_style. The transition listener fades tab text
        // between main_style for the selected tab and text_main for the others.
        indicator.setScrollBar(new ColorBar(this, ContextCompat.getColor(this, R.color.main_style), DensityUtil.dip2px(this, 2)));
        indicator.setOnTransitionListener(new OnTransitionTextListener().setColor(ContextCompat.getColor(this, R.color.main_style), ContextCompat.getColor(this, R.color.text_main)));
        // Two pages on each side of the current one stay alive, so their fragments are not rebuilt
        // when swiping between tabs.
        viewPager.setOffscreenPageLimit(2);
        indicatorViewPager = new IndicatorViewPager(indicator, viewPager);
        pagesAdapter = new WorksitePagesAdapter(getSupportFragmentManager(),page);
        indicatorViewPager.setAdapter(pagesAdapter);
        if(page==0) {
            View view = findViewById(R.id.tv_create);
            view.setVisibility(View.VISIBLE);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Request code 1 is sent here, but onActivityResult never checks it.
                    startActivityForResult(new Intent(ctx, WorksiteCreateActivity.class), 1);
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result code is checked: 99 triggers the reload whatever request produced it.
        if(resultCode==99){
            try {
                // Page 1 is assumed to hold a WorksiteMyListFragment.
                WorksiteMyListFragment fragment = (WorksiteMyListFragment) pagesAdapter.getFragmentForPage(1);
                fragment.refresh();
            }catch (Exception e) {

            }
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {

    }

}
