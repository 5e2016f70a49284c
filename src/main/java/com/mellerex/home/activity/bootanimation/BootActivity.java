/*
 * Guide shown on the first launch: a ViewPager of five fragment pages, each cast to IPlay.
 * Selecting a page replays that page's animation and switches the left and right arrow images:
 * only the right arrow on the first page, only the left on the last, and both in between. Tapping
 * an arrow moves the pager one page back or forward, staying within positions 0 to 4.
 */
package com.mellerex.home.activity.bootanimation;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.mellerex.home.R;
import com.mellerex.home.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class BootActivity extends BaseActivity {

	private ViewPager myViewPager;
	private List<Fragment> list;
	private TabFragmentPagerAdapter adapter;
	
	ImageView iv_left,iv_right;
	
	@Override
	protected void initView() {
		setContentView(R.layout.activity_boot);
		
		iv_left = (ImageView) findViewById(R.id.iv_left);
		iv_right = (ImageView) findViewById(R.id.iv_right);

		// The order of the adds sets the page positions. The literal 0 and 4 used for the arrows
		// assume exactly five pages.
		list = new ArrayList<>();
		list.add(new OneFragment());
		list.add(new TwoFragment());
		list.add(new ThreeFragment());
		list.add(new FourFragment());
		list.add(new FiveFragment());

		myViewPager = (ViewPager) findViewById(R.id.myViewPager);
		adapter = new TabFragmentPagerAdapter(getSupportFragmentManager(), list);
		myViewPager.setAdapter(adapter);
		
		myViewPager.setCurrentItem(0);
		myViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				System.out.println("***onPageScrolled:" + position);
			}

			public void onPageSelected(int position) {
				System.out.println("***onPageSelected:" + position);
				// The cast requires every fragment in list to implement IPlay, or it throws
				// ClassCastException when that page is selected.
				if (adapter.getItem(position) != null) {
					((IPlay) list.get(position)).playAnimation();
				}
				// Both arrows are hidden first, and then only the ones this position needs are
				// shown again.
				iv_left.setVisibility(View.GONE);
				iv_right.setVisibility(View.GONE);
				if(position==0) iv_right.setVisibility(View.VISIBLE);
				else if(position==4){
					iv_left.setVisibility(View.VISIBLE);
				}else{
					iv_left.setVisibility(View.VISIBLE);
					iv_right.setVisibility(View.VISIBLE);
				}
			}

			public void onPageScrollStateChanged(int state) {
				System.out.println("***onPageScrollStateChanged:" + state);
			}
		});
	}

	@Override
	protected void initData() {

	}
	
	@Override
	protected void initListener() {
		iv_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int pos = myViewPager.getCurrentItem();
				// The guard keeps the pager from moving below page 0; the right arrow does the
				// same at page 4.
				if (pos > 0)
					myViewPager.setCurrentItem(--pos);
			}
		});
		
		iv_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int pos = myViewPager.getCurrentItem();
				if (pos < 4)
					myViewPager.setCurrentItem(++pos);
			}
		});
	}

}
