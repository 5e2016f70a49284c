/*
 * Fills the shared header bar views, found by id, and skips quietly when a layout lacks one. It
 * also hides the soft keyboard, either at once or whenever a chosen root view is touched, and
 * guesses whether the keyboard is open from the visible window frame.
 */
package com.mellerex.home.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.mellerex.home.R;

/**
 * 标题栏(include_head)和软键盘工具
 */
public class ViewUtil {

	/**
	 * 设置标题
	 */
	public static void setHead(Activity activity, String title) {
		// Searches the whole window from the decor view, so it must run after setContentView.
		setHead(activity.getWindow().getDecorView(), title);
	}

	/**
	 * 设置标题，root 为包含标题栏的布局（Fragment 用）
	 */
	public static void setHead(View root, String title) {
		TextView tv = (TextView) root.findViewById(R.id.head_center);
		if (tv != null) {
			tv.setText(title);
		}
	}

	/**
	 * 返回按钮：关闭当前页面
	 */
	public static void setBackBtn(final Activity activity) {
		setBackBtn(activity, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.finish();
			}
		});
	}

	public static void setBackBtn(Activity activity, View.OnClickListener listener) {
		View back = activity.findViewById(R.id.head_left);
		if (back != null) {
			// The back view is made visible here as well as given its listener.
			back.setVisibility(View.VISIBLE);
			back.setOnClickListener(listener);
		}
	}

	/**
	 * 右侧文字按钮(head_right_text)
	 */
	public static void setRightTextBtn(Activity activity, String text, View.OnClickListener listener) {
		TextView tv = (TextView) activity.findViewById(R.id.head_right_text);
		if (tv != null) {
			tv.setText(text);
			tv.setVisibility(View.VISIBLE);
			tv.setOnClickListener(listener);
		}
	}

	/**
	 * 右侧图标按钮(head_right)
	 */
	public static void setRightBtn(Activity activity, int resId, View.OnClickListener listener) {
		View view = activity.findViewById(R.id.head_right);
		if (view != null) {
			// An ImageView gets the resource as its image; any other view gets it as its
			// background.
			if (view instanceof ImageView) {
				((ImageView) view).setImageResource(resId);
			} else {
				view.setBackgroundResource(resId);
			}
			view.setVisibility(View.VISIBLE);
			view.setOnClickListener(listener);
		}
	}

	/**
	 * 关闭软键盘
	 */
	public static void colseSoftInput(Activity activity) {
		View view = activity.getCurrentFocus();
		// Without a focused view the decor view supplies the window token, which belongs to the
		// same window.
		if (view == null) {
			view = activity.getWindow().getDecorView();
		}
		colseSoftInput(activity, view);
	}

	/**
	 * 点击 rootId 对应的布局时关闭软键盘
	 */
	public static void colseSoftInput(final Activity activity, int rootId) {
		View root = activity.findViewById(rootId);
		if (root == null) {
			return;
		}
		root.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					colseSoftInput(activity);
				}
				// Returning false lets the touch go on to the normal click and scroll handling.
				return false;
			}
		});
	}

	/**
	 * 用 view 所在窗口关闭软键盘
	 */
	public static void colseSoftInput(Context context, View view) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null && view != null) {
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	/**
	 * 软键盘是否显示：可见区域比窗口矮了三分之一以上
	 */
	public static boolean isSoftShowing(Activity activity) {
		View decor = activity.getWindow().getDecorView();
		int height = decor.getHeight();
		Rect rect = new Rect();
		decor.getWindowVisibleDisplayFrame(rect);
		// Example: a decor height of 1920 with a visible bottom of 1100 leaves 820 hidden, which
		// is more than 640, so the keyboard counts as shown.
		return height - rect.bottom > height / 3;
	}
}
