// Stand-in for com.bm.library.PhotoView: an ImageView that, after enable(), zooms with a pinch (1x to 4x) and
// toggles 1x/2x on a double tap, scaling the view around the gesture's focus.
package com.bm.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

public class PhotoView extends ImageView {
	private boolean enabled;
	private ScaleGestureDetector scaleDetector;
	private GestureDetector tapDetector;

	public PhotoView(Context context) {
		this(context, null);
	}

	public PhotoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void enable() {
		enabled = true;
		if (scaleDetector == null) {
			scaleDetector = new ScaleGestureDetector(getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
				@Override
				public boolean onScale(ScaleGestureDetector d) {
					zoom(getScaleX() * d.getScaleFactor(), d.getFocusX(), d.getFocusY());
					return true;
				}
			});
			tapDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
				@Override
				public boolean onDoubleTap(MotionEvent e) {
					zoom(getScaleX() > 1f ? 1f : 2f, e.getX(), e.getY());
					return true;
				}
			});
		}
	}

	/**
	 * Zoom scales the whole view through its pivot and scale properties and cannot pan, while the
	 * library's PhotoView zooms the image inside the view and lets a zoomed image be dragged.
	 */
	private void zoom(float scale, float x, float y) {
		scale = Math.max(1f, Math.min(4f, scale));
		setPivotX(x);
		setPivotY(y);
		setScaleX(scale);
		setScaleY(scale);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!enabled) {
			return super.onTouchEvent(event);
		}
		scaleDetector.onTouchEvent(event);
		tapDetector.onTouchEvent(event);
		return true;
	}
}
