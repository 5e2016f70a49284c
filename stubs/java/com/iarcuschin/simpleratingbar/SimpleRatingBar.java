// Stand-in for com.iarcuschin.simpleratingbar.SimpleRatingBar: five stars drawn in code, filled up to the rating.
package com.iarcuschin.simpleratingbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class SimpleRatingBar extends View {
	/**
	 * The star count and colours are fixed here, and a touch never changes the rating. The library
	 * reads these from attributes and, unless it is set as an indicator, lets the user rate by
	 * touch.
	 */
	private static final int STARS = 5;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Path star = new Path();
	private float rating;

	public SimpleRatingBar(Context context) {
		this(context, null);
	}

	public SimpleRatingBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setRating(float rating) {
		this.rating = Math.max(0, Math.min(STARS, rating));
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int size = (int) (16 * getResources().getDisplayMetrics().density);
		setMeasuredDimension(resolveSize(size * STARS + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
				resolveSize(size + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float size = Math.min((getWidth() - getPaddingLeft() - getPaddingRight()) / (float) STARS, getHeight() - getPaddingTop() - getPaddingBottom());
		if (size <= 0) {
			return;
		}
		for (int i = 0; i < STARS; i++) {
			star.reset();
			float cx = getPaddingLeft() + size * i + size / 2, cy = getPaddingTop() + size / 2;
			for (int k = 0; k < 10; k++) {
				double a = Math.PI * k / 5 - Math.PI / 2;
				float r = (k % 2 == 0 ? 0.48f : 0.2f) * size;
				float x = cx + (float) (r * Math.cos(a)), y = cy + (float) (r * Math.sin(a));
				if (k == 0) {
					star.moveTo(x, y);
				} else {
					star.lineTo(x, y);
				}
			}
			star.close();
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(0xFFDDDDDD);
			canvas.drawPath(star, paint);
			float fill = Math.max(0, Math.min(1, rating - i));
			if (fill > 0) {
				canvas.save();
				canvas.clipRect(cx - size / 2, cy - size / 2, cx - size / 2 + size * fill, cy + size / 2);
				paint.setColor(0xFFFBC02D);
				canvas.drawPath(star, paint);
				canvas.restore();
			}
		}
	}
}
