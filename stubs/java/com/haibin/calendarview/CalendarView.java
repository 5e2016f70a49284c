// Stand-in for com.haibin.calendarview.CalendarView (CalendarView 3.x): a month grid drawn in code (week row
// 日..六, then the days). Days in setSchemeDate's map get a filled circle in their scheme colour; the selected
// day a ring; days outside setRange are grey and can't be picked. A tap on a day goes to the intercept listener
// when it intercepts that day (onCalendarInterceptClick), else selects it (onDateSelected(day, true)).
// A horizontal swipe shows the previous/next month within the range; onYearChange reports a change of the shown
// year. getCurYear() is today's year.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.HashMap;
import java.util.Map;

public class CalendarView extends View {
	public interface OnDateSelectedListener {
		void onDateSelected(Calendar calendar, boolean isClick);
	}

	public interface OnYearChangeListener {
		void onYearChange(int year);
	}

	public interface OnCalendarInterceptListener {
		boolean onCalendarIntercept(Calendar calendar);

		void onCalendarInterceptClick(Calendar calendar, boolean isClick);
	}

	private static final String[] WEEK = {"日", "一", "二", "三", "四", "五", "六"};
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float dp;
	private int minKey = 19710101, maxKey = 20551231;
	private int year, month;
	private Calendar selected;
	private Map<String, Calendar> schemes = new HashMap<>();
	private OnDateSelectedListener dateListener;
	private OnYearChangeListener yearListener;
	private OnCalendarInterceptListener interceptListener;
	private float downX, downY;

	public CalendarView(Context context) {
		this(context, null);
	}

	public CalendarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		dp = getResources().getDisplayMetrics().density;
		java.util.Calendar now = java.util.Calendar.getInstance();
		year = now.get(java.util.Calendar.YEAR);
		month = now.get(java.util.Calendar.MONTH) + 1;
		paint.setTextAlign(Paint.Align.CENTER);
	}

	public void setRange(int minYear, int minMonth, int minDay, int maxYear, int maxMonth, int maxDay) {
		minKey = minYear * 10000 + minMonth * 100 + minDay;
		maxKey = maxYear * 10000 + maxMonth * 100 + maxDay;
		int shown = year * 100 + month;
		if (shown < minKey / 100) {
			showMonth(minYear, minMonth);
		} else if (shown > maxKey / 100) {
			showMonth(maxYear, maxMonth);
		}
		invalidate();
	}

	public void scrollToCalendar(int year, int month, int day) {
		showMonth(year, month);
		select(Calendar.of(year, month, day), false);
	}

	public int getCurYear() {
		return java.util.Calendar.getInstance().get(java.util.Calendar.YEAR);
	}

	public void setSchemeDate(Map<String, Calendar> map) {
		schemes = map == null ? new HashMap<String, Calendar>() : new HashMap<>(map);
		invalidate();
	}

	public void setOnDateSelectedListener(OnDateSelectedListener listener) {
		dateListener = listener;
	}

	public void setOnYearChangeListener(OnYearChangeListener listener) {
		yearListener = listener;
	}

	public void setOnCalendarInterceptListener(OnCalendarInterceptListener listener) {
		interceptListener = listener;
	}

	private void showMonth(int y, int m) {
		boolean yearChanged = y != year;
		year = y;
		month = m;
		requestLayout();
		invalidate();
		if (yearChanged && yearListener != null) {
			yearListener.onYearChange(y);
		}
	}

	private void select(Calendar c, boolean click) {
		if (c.key() < minKey || c.key() > maxKey) {
			return;
		}
		if (interceptListener != null && interceptListener.onCalendarIntercept(c)) {
			interceptListener.onCalendarInterceptClick(c, click);
			return;
		}
		selected = c;
		invalidate();
		if (dateListener != null) {
			dateListener.onDateSelected(c, click);
		}
	}

	private java.util.Calendar first() {
		java.util.Calendar c = java.util.Calendar.getInstance();
		c.clear();
		c.set(year, month - 1, 1);
		return c;
	}

	private int offset() {
		return first().get(java.util.Calendar.DAY_OF_WEEK) - 1;
	}

	private int days() {
		return first().getActualMaximum(java.util.Calendar.DAY_OF_MONTH);
	}

	private float headerHeight() {
		return 30 * dp;
	}

	private float cellHeight() {
		return 44 * dp;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int rows = (offset() + days() + 6) / 7;
		int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED ? (int) (7 * 44 * dp) : MeasureSpec.getSize(widthMeasureSpec);
		setMeasuredDimension(width, resolveSize((int) (headerHeight() + rows * cellHeight()), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float cw = getWidth() / 7f, ch = cellHeight();
		paint.setTextSize(12 * dp);
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(0xFF999999);
		for (int i = 0; i < 7; i++) {
			canvas.drawText(WEEK[i], cw * i + cw / 2, headerHeight() / 2 + 4 * dp, paint);
		}
		int offset = offset(), days = days();
		float radius = Math.min(cw, ch) / 2 - 3 * dp;
		for (int d = 1; d <= days; d++) {
			Calendar c = Calendar.of(year, month, d);
			float cx = cw * ((offset + d - 1) % 7) + cw / 2;
			float cy = headerHeight() + ch * ((offset + d - 1) / 7) + ch / 2;
			Calendar scheme = schemes.get(c.toString());
			boolean inRange = c.key() >= minKey && c.key() <= maxKey;
			paint.setStyle(Paint.Style.FILL);
			if (scheme != null) {
				paint.setColor(scheme.schemeColor);
				canvas.drawCircle(cx, cy, radius, paint);
			}
			if (selected != null && selected.key() == c.key()) {
				paint.setStyle(Paint.Style.STROKE);
				paint.setStrokeWidth(2 * dp);
				paint.setColor(0xFF046CEA);
				canvas.drawCircle(cx, cy, radius, paint);
				paint.setStyle(Paint.Style.FILL);
			}
			paint.setTextSize(15 * dp);
			paint.setColor(scheme != null ? 0xFFFFFFFF : inRange ? 0xFF333333 : 0xFFCCCCCC);
			canvas.drawText(String.valueOf(d), cx, cy + 5 * dp, paint);
			if (scheme != null && scheme.scheme != null && !scheme.scheme.isEmpty()) {
				paint.setTextSize(9 * dp);
				canvas.drawText(scheme.scheme, cx, cy + radius - 2 * dp, paint);
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
			downX = event.getX();
			downY = event.getY();
			return true;
		}
		if (event.getActionMasked() != MotionEvent.ACTION_UP) {
			return true;
		}
		float dx = event.getX() - downX, dy = event.getY() - downY;
		int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
		// The month switches at once when the finger lifts after a mostly horizontal move of more
		// than a quarter of the width, with no sliding. The library's pager follows the finger as
		// it moves.
		if (Math.abs(dx) > getWidth() / 4f && Math.abs(dx) > Math.abs(dy)) {
			int y = year, m = month + (dx < 0 ? 1 : -1);
			if (m == 0) {
				y--;
				m = 12;
			} else if (m == 13) {
				y++;
				m = 1;
			}
			if (y * 100 + m >= minKey / 100 && y * 100 + m <= maxKey / 100) {
				showMonth(y, m);
			}
		} else if (Math.abs(dx) <= slop && Math.abs(dy) <= slop && event.getY() > headerHeight()) {
			int col = (int) (event.getX() / (getWidth() / 7f));
			int row = (int) ((event.getY() - headerHeight()) / cellHeight());
			int d = row * 7 + Math.min(col, 6) - offset() + 1;
			if (d >= 1 && d <= days()) {
				select(Calendar.of(year, month, d), true);
			}
		}
		return true;
	}
}
