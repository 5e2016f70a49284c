// Stand-in for com.bigkoo.alertview.AlertView: a simple bottom action sheet built in code.
// Use: new AlertView(context, title, cancel, items, listener).setCancelable(boolean).show();
//   context   an Activity (the sheet is a Dialog of its window)
//   title     shown above the items (null: none)
//   cancel    text of the cancel entry at the bottom (null: none)
//   items     the entries; a tap reports onItemClick(alertView, index) and closes the sheet
//   listener  may be null; the cancel entry reports position CANCELPOSITION (-1)
// setCancelable(true) also lets a back press or a tap outside close it (reporting nothing).
package com.bigkoo.alertview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

public class AlertView {
	public static final int CANCELPOSITION = -1;
	private final Dialog dialog;

	public AlertView(Context context, String title, String cancel, String[] items, final OnItemClickListener listener) {
		dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(0xFFF4F4F4);
		if (title != null) {
			root.addView(entry(context, title, 13, 0xFF8F8F8F, null, 0, false));
		}
		for (int i = 0; items != null && i < items.length; i++) {
			root.addView(entry(context, items[i], 17, 0xFF007AFF, listener, i, true));
		}
		if (cancel != null) {
			TextView c = entry(context, cancel, 17, 0xFF007AFF, listener, CANCELPOSITION, true);
			((LinearLayout.LayoutParams) c.getLayoutParams()).topMargin = (int) (8 * context.getResources().getDisplayMetrics().density);
			root.addView(c);
		}
		dialog.setContentView(root);
		Window w = dialog.getWindow();
		if (w != null) {
			w.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			w.setGravity(Gravity.BOTTOM);
			w.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		}
	}

	private TextView entry(Context context, String text, int sp, int color, final OnItemClickListener listener, final int position, boolean click) {
		TextView tv = new TextView(context);
		int pad = (int) (14 * context.getResources().getDisplayMetrics().density);
		tv.setPadding(pad, pad, pad, pad);
		tv.setGravity(Gravity.CENTER);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
		tv.setTextColor(color);
		tv.setBackgroundColor(Color.WHITE);
		tv.setText(text);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		lp.bottomMargin = 1;
		tv.setLayoutParams(lp);
		if (click) {
			tv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismiss();
					if (listener != null) {
						listener.onItemClick(AlertView.this, position);
					}
				}
			});
		}
		return tv;
	}

	public AlertView setCancelable(boolean cancelable) {
		dialog.setCancelable(cancelable);
		dialog.setCanceledOnTouchOutside(cancelable);
		return this;
	}

	public void show() {
		dialog.show();
	}

	public boolean isShowing() {
		return dialog.isShowing();
	}

	public void dismiss() {
		dialog.dismiss();
	}
}
