// Stand-in for com.bigkoo.pickerview.view.TimePickerView (Android-PickerView 4.1.x): a dialog with one
// NumberPicker per enabled field (year, month, day, hours, minutes, seconds) and 取消/确定. It starts at the
// current time; fields that are not shown keep the current time's value (milliseconds are 0). 确定 reports the
// Date to onTimeSelect(date, the view given to show). getDialog() is the Dialog when built with isDialog(true),
// else null (it still shows as a dialog); getDialogContainerLayout() is the panel inside the dialog's FrameLayout.
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;

import java.util.Calendar;
import java.util.Date;

public class TimePickerView {
	private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH, Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
	private final TimePickerBuilder builder;
	private final Dialog dialog;
	private final LinearLayout container;
	private final NumberPicker[] pickers = new NumberPicker[6];
	private final Calendar time = Calendar.getInstance();
	private View clicked;

	public TimePickerView(TimePickerBuilder builder) {
		this.builder = builder;
		Context c = builder.context;
		time.set(Calendar.MILLISECOND, 0);
		dialog = new Dialog(c);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		FrameLayout root = new FrameLayout(c);
		container = new LinearLayout(c);
		container.setOrientation(LinearLayout.VERTICAL);
		container.setBackgroundColor(Color.WHITE);
		LinearLayout bar = new LinearLayout(c);
		bar.addView(button(c, "取消", false), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		bar.addView(button(c, "确定", true), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		container.addView(bar);
		LinearLayout wheels = new LinearLayout(c);
		wheels.setGravity(Gravity.CENTER);
		// Years are fixed at 1900 to 2100, the library's default range, because this builder
		// offers no setter to change the range.
		int[][] ranges = {{1900, 2100}, {1, 12}, {1, time.getActualMaximum(Calendar.DAY_OF_MONTH)}, {0, 23}, {0, 59}, {0, 59}};
		for (int i = 0; i < 6; i++) {
			if (builder.type == null || i >= builder.type.length || !builder.type[i]) {
				continue;
			}
			NumberPicker p = new NumberPicker(c);
			p.setMinValue(ranges[i][0]);
			p.setMaxValue(ranges[i][1]);
			p.setValue(time.get(FIELDS[i]) + (i == 1 ? 1 : 0));
			p.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
				@Override
				public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
					read();
					if (builder.timeSelectChangeListener != null) {
						builder.timeSelectChangeListener.onTimeSelectChanged(time.getTime());
					}
				}
			});
			pickers[i] = p;
			wheels.addView(p, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		}
		container.addView(wheels);
		root.addView(container, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		dialog.setContentView(root);
		Window w = dialog.getWindow();
		if (w != null) {
			w.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			w.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		}
	}

	// 把各个滚轮的值写入time；日超过当月天数时取当月最后一天
	private void read() {
		int day = pickers[2] != null ? pickers[2].getValue() : time.get(Calendar.DAY_OF_MONTH);
		time.set(Calendar.DAY_OF_MONTH, 1);
		for (int i = 0; i < 2; i++) {
			if (pickers[i] != null) {
				time.set(FIELDS[i], pickers[i].getValue() - (i == 1 ? 1 : 0));
			}
		}
		int max = time.getActualMaximum(Calendar.DAY_OF_MONTH);
		if (pickers[2] != null) {
			pickers[2].setMaxValue(max);
		}
		time.set(Calendar.DAY_OF_MONTH, Math.min(day, max));
		for (int i = 3; i < 6; i++) {
			if (pickers[i] != null) {
				time.set(FIELDS[i], pickers[i].getValue());
			}
		}
	}

	private TextView button(Context c, String text, final boolean confirm) {
		TextView tv = new TextView(c);
		int pad = (int) (14 * c.getResources().getDisplayMetrics().density);
		tv.setPadding(pad, pad, pad, pad);
		tv.setGravity(confirm ? Gravity.END : Gravity.START);
		tv.setTextColor(0xFF057DFF);
		tv.setText(text);
		tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				if (confirm && builder.timeSelectListener != null) {
					read();
					builder.timeSelectListener.onTimeSelect(time.getTime(), clicked);
				}
			}
		});
		return tv;
	}

	public void show(View v) {
		clicked = v;
		dialog.show();
	}

	public Dialog getDialog() {
		return builder.isDialog ? dialog : null;
	}

	public ViewGroup getDialogContainerLayout() {
		return container;
	}
}
