/*
 * Hosts the 我的收藏 (My favourites) screen as a tab indicator bound to a ViewPager whose pages come
 * from CollectPagesAdapter. The selected tab's text takes the main_style colour, with a 2dp bar of
 * the same colour beneath it, and the other tabs use text_main. All setup happens in initView.
 */
package com.mellerex.home.activity.user;

import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;

import com.mellerex.home.R;
import com.mellerex.home.base.BaseActivity;
import com.mellerex.home.bean.Tabar;
import com.mellerex.home.custom.CollectPagesAdapter;
import com.mellerex.home.util.DensityUtil;
import com.mellerex.home.util.ViewUtil;
import com.shizhefei.view.indicator.Indicator;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.indicator.slidebar.ColorBar;
import com.shizhefei.view.indicator.transition.OnTransitionTextListener;

import java.util.ArrayList;
import java.util.List;

public class UserCollectListActivity extends BaseActivity {

	private IndicatorViewPager indicatorViewPager;
	List<Tabar> list=new ArrayList<>();
	private CollectPagesAdapter pagesAdapter;
	@Override
	protected void initView() {
		setContentView(R.layout.activity_user_collect);
        ViewUtil.setHead(this, "我的收藏");
		ViewUtil.setBackBtn(this);
		
		Indicator indicator = (Indicator) findViewById(R.id.moreviews_indicatorView);
        ViewPager viewPager=(ViewPager) findViewById(R.id.moreviews_viewPager);
		// The bar height is converted from 2dp to pixels so it keeps the same physical size on
		// every screen density.
		indicator.setScrollBar(new ColorBar(this, ContextCompat.getColor(this, R.color.main_style), DensityUtil.dip2px(this, 2)));
		
		// As pages scroll, tab text moves between main_style for the selected tab and text_main
		// for the rest.
		indicator.setOnTransitionListener(new OnTransitionTextListener().setColor(ContextCompat.getColor(this, R.color.main_style), 
				ContextCompat.getColor(this, R.color.text_main)));

        // Keeps up to five pages on each side of the current one, so their views are not torn down
        // when switching tabs.
        viewPager.setOffscreenPageLimit(5);
        // Couples the indicator and the pager, so tapping a tab and swiping stay in step.
        indicatorViewPager=new IndicatorViewPager(indicator, viewPager);
        indicatorViewPager.setAdapter(pagesAdapter=new CollectPagesAdapter(getSupportFragmentManager()));
	}

	@Override
	protected void initData() {

	}

	@Override
	protected void initListener() {

	}
}
