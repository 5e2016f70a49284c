// Stand-in for com.bigkoo.svprogresshud.SVProgressHUD: a small "busy" box laid over the centre of the activity's
// content view. It doesn't block touches and has no animation (safe under Robolectric). The constructor only keeps
// the context; show/dismiss may be called from any thread and run on the main thread.
package com.bigkoo.svprogresshud;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class SVProgressHUD {
	private final Context context;
	private TextView hud;

	public SVProgressHUD(Context context) {
		this.context = context;
	}

	public void show() {
		showWithStatus(null);
	}

	public void showWithStatus(final String status) {
		onMain(new Runnable() {
			@Override
			public void run() {
				if (!(context instanceof Activity)) {
					return;
				}
				ViewGroup content = ((Activity) context).findViewById(android.R.id.content);
				if (content == null) {
					return;
				}
				if (hud == null) {
					float dp = context.getResources().getDisplayMetrics().density;
					hud = new TextView(context);
					hud.setTextColor(Color.WHITE);
					hud.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
					hud.setGravity(Gravity.CENTER);
					hud.setPadding((int) (20 * dp), (int) (16 * dp), (int) (20 * dp), (int) (16 * dp));
					GradientDrawable bg = new GradientDrawable();
					bg.setColor(0xCC000000);
					bg.setCornerRadius(8 * dp);
					hud.setBackground(bg);
				}
				hud.setText(status == null || status.isEmpty() ? "●" : status);
				if (hud.getParent() != content) {
					if (hud.getParent() != null) {
						((ViewGroup) hud.getParent()).removeView(hud);
					}
					content.addView(hud, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
							ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
				}
				hud.bringToFront();
			}
		});
	}

	public void dismiss() {
		onMain(new Runnable() {
			@Override
			public void run() {
				if (hud != null && hud.getParent() != null) {
					((ViewGroup) hud.getParent()).removeView(hud);
				}
			}
		});
	}

	private static void onMain(Runnable r) {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			r.run();
		} else {
			new Handler(Looper.getMainLooper()).post(r);
		}
	}
}
