// Stand-in for com.camnter.easyslidingtabs.widget.EasySlidingTabs: only its TabsTitleInterface is used (by the
// app's TabsFragmentAdapter); the strip itself is a plain HorizontalScrollView here.
package com.camnter.easyslidingtabs.widget;

import android.content.Context;
import android.text.SpannableString;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

public class EasySlidingTabs extends HorizontalScrollView {
	public interface TabsTitleInterface {
		SpannableString getTabTitle(int position);

		int getTabDrawableLeft(int position);

		int getTabDrawableTop(int position);

		int getTabDrawableRight(int position);

		int getTabDrawableBottom(int position);
	}

	public EasySlidingTabs(Context context) {
		super(context);
	}

	public EasySlidingTabs(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
