// Stand-in for com.baidu.mapapi.map.MapView (Baidu Map SDK): a plain View with no map tiles. It draws a plain
// background, the markers and the own-location dot of its BaiduMap, placed around the map status target
// (Web-Mercator scale of the zoom level, 256 px tiles). A tap reports onMapClick with the LatLng under the finger.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.baidu.mapapi.model.LatLng;

public class MapView extends View {
	private final BaiduMap map = new BaiduMap(this);
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float downX, downY;

	public MapView(Context context) {
		this(context, null);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBackgroundColor(0xFFF2EFE9);
		setClickable(true);
	}

	public BaiduMap getMap() {
		return map;
	}

	/**
	 * Only the overlays and listeners are dropped; the SDK's onDestroy also releases the map
	 * engine, which this view doesn't have.
	 */
	public void onDestroy() {
		map.overlays.clear();
		map.clickListener = null;
		map.touchListener = null;
	}

	// 度/像素（经度方向）
	private double degreesPerPixel() {
		return 360.0 / (256.0 * Math.pow(2, map.status.zoom));
	}

	private double latScale() {
		return Math.max(0.01, Math.cos(Math.toRadians(map.status.target.latitude)));
	}

	/**
	 * Pixels become degrees linearly around the target, with latitude steps scaled by cos(target
	 * latitude), where the SDK projects each point. At zoom 12 one pixel is 360/(256·4096) ≈
	 * 0.000343° of longitude.
	 */
	private LatLng toLatLng(float x, float y) {
		double d = degreesPerPixel();
		LatLng t = map.status.target;
		return new LatLng(t.latitude - (y - getHeight() / 2f) * d * latScale(), t.longitude + (x - getWidth() / 2f) * d);
	}

	private void dot(Canvas canvas, LatLng p, int color, float radius) {
		double d = degreesPerPixel();
		LatLng t = map.status.target;
		float x = (float) (getWidth() / 2f + (p.longitude - t.longitude) / d);
		float y = (float) (getHeight() / 2f - (p.latitude - t.latitude) / (d * latScale()));
		paint.setColor(color);
		canvas.drawCircle(x, y, radius, paint);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float r = 6 * getResources().getDisplayMetrics().density;
		for (OverlayOptions o : map.overlays) {
			if (o instanceof MarkerOptions && ((MarkerOptions) o).position != null) {
				dot(canvas, ((MarkerOptions) o).position, Color.RED, r);
			}
		}
		if (map.myLocationEnabled && map.myLocationData != null) {
			dot(canvas, new LatLng(map.myLocationData.latitude, map.myLocationData.longitude), 0xFF2F80ED, r);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (map.touchListener != null) {
			map.touchListener.onTouch(event);
		}
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
			downX = event.getX();
			downY = event.getY();
		} else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
			int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
			if (Math.abs(event.getX() - downX) <= slop && Math.abs(event.getY() - downY) <= slop && map.clickListener != null) {
				map.clickListener.onMapClick(toLatLng(event.getX(), event.getY()));
			}
		}
		super.onTouchEvent(event);
		return true;
	}
}
