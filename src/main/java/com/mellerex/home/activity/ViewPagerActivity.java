/*
 * Full-screen image gallery. It reads a list of image strings and a start index from the intent
 * and pages through them with zoomable PhotoViews. Each page view is created when the pager needs
 * it and removed when the pager discards it. The header shows the position as "n/total" and is
 * refreshed on each page change.
 */
package com.mellerex.home.activity;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bm.library.PhotoView;
import com.mellerex.home.R;
import com.mellerex.home.base.BaseActivity;
import com.mellerex.home.util.ImageLoadUtil;
import com.mellerex.home.util.ViewUtil;

import java.util.ArrayList;

public class ViewPagerActivity extends BaseActivity {

	private ViewPager mPager;

	ArrayList<String> imgList;

	@Override
	protected void initView() {
		setContentView(R.layout.activity_view_pager);

		imgList = getIntent().getStringArrayListExtra("imgList");
		// The index defaults to 0. The header shows it one-based, so index 2 of five images reads
		// "3/5".
		int index = getIntent().getIntExtra("index", 0);

		ViewUtil.setBackBtn(this);
		ViewUtil.setHead(this, (index + 1) + "/" + imgList.size());

		mPager = (ViewPager) findViewById(R.id.pager);
		float density = getResources().getDisplayMetrics().density;
		// Converts a 15 dp gap between pages to pixels; at density 2.0 this gives 30 px.
		mPager.setPageMargin((int) (15 * density));

		mPager.setAdapter(new PagerAdapter() {

			@Override
			public int getCount() {
				return imgList.size();
			}

			@Override
			public Object instantiateItem(ViewGroup container, int pos) {
				PhotoView view = new PhotoView(ViewPagerActivity.this);
				view.enable();
				view.setScaleType(ImageView.ScaleType.FIT_CENTER);
				// Each page builds a new PhotoView and loads the image string at pos into it.
				ImageLoadUtil.displayImage(imgList.get(pos), view);
				container.addView(view);
				return view;
			}

			public void destroyItem(ViewGroup container, int pos, Object obj) {
				container.removeView((View) obj);
			}

			@Override
			public boolean isViewFromObject(View view, Object obj) {
				// Identity comparison works because instantiateItem returns the page view itself
				// as its key object.
				return view == obj;
			}
		});
		mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int pos) {
				ViewUtil.setHead(ViewPagerActivity.this, (pos + 1) + "/" + imgList.size());
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}
		});
		mPager.setCurrentItem(index);
	}

	@Override
	protected void initData() {
	}

	@Override
	protected void initListener() {
	}
}
