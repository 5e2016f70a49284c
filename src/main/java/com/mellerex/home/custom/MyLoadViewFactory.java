/*
 * Builds the loading, empty and failure views for MVCHelper lists. Each view is a vertical,
 * centered LinearLayout from layout(), with 30dp top and bottom padding, filled with labels from
 * text(). The two-argument constructor sets a custom image and text for the empty view. The
 * no-argument constructor leaves emptyRes at 0 and emptyText at null, which gives a text-only
 * default.
 */
package com.mellerex.home.custom;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mellerex.home.R;
import com.mellerex.home.util.DensityUtil;
import com.shizhefei.mvc.ILoadViewFactory;

/**
 * 列表的加载中/空数据/加载失败页面
 */
public class MyLoadViewFactory implements ILoadViewFactory {
	private int emptyRes;
	private String emptyText;

	public MyLoadViewFactory() {
	}

	/**
	 * @param emptyRes  空数据图片
	 * @param emptyText 空数据文字，null 为默认文字
	 */
	public MyLoadViewFactory(int emptyRes, String emptyText) {
		this.emptyRes = emptyRes;
		this.emptyText = emptyText;
	}

	@Override
	public View madeLoadingView(Context context) {
		LinearLayout layout = layout(context);
		layout.addView(new ProgressBar(context));
		layout.addView(text(context, "加载中..."));
		return layout;
	}

	@Override
	public View madeEmptyView(Context context) {
		LinearLayout layout = layout(context);
		// Zero is not a valid resource id, so 0 means no image; the no-argument constructor leaves
		// the field at 0.
		if (emptyRes != 0) {
			ImageView imageView = new ImageView(context);
			imageView.setImageResource(emptyRes);
			layout.addView(imageView);
		}
		// A null emptyText falls back to the default text, so callers can set only the image.
		layout.addView(text(context, emptyText == null ? "暂无数据" : emptyText));
		return layout;
	}

	@Override
	public View madeFailView(Context context, Exception e) {
		LinearLayout layout = layout(context);
		layout.addView(text(context, "加载失败，点击重试"));
		return layout;
	}

	private LinearLayout layout(Context context) {
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER);
		// dip2px converts dp to pixels for this device, so the padding looks the same on every
		// screen density.
		int padding = DensityUtil.dip2px(context, 30);
		layout.setPadding(0, padding, 0, padding);
		return layout;
	}

	/**
	 * Each label gets 10dp of top padding to keep it apart from the progress bar or image above
	 * it.
	 */
	private TextView text(Context context, String text) {
		TextView tv = new TextView(context);
		tv.setText(text);
		tv.setGravity(Gravity.CENTER);
		tv.setTextColor(context.getResources().getColor(R.color.text_main_gray));
		tv.setPadding(0, DensityUtil.dip2px(context, 10), 0, 0);
		return tv;
	}
}
