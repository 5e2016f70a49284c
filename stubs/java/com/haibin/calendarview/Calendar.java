// Stand-in for com.haibin.calendarview.Calendar (CalendarView 3.x): one day, with an optional scheme (mark colour
// and text). toString() is "yyyyMMdd", the key of CalendarView.setSchemeDate's map.
package com.haibin.calendarview;

import java.io.Serializable;

public class Calendar implements Serializable {
	int year, month, day, schemeColor;
	String scheme;

	public int getYear() {
		return year;
	}

	public void setYear(int year) {
		this.year = year;
	}

	public void setMonth(int month) {
		this.month = month;
	}

	public void setDay(int day) {
		this.day = day;
	}

	public void setSchemeColor(int schemeColor) {
		this.schemeColor = schemeColor;
	}

	public void setScheme(String scheme) {
		this.scheme = scheme;
	}

	static Calendar of(int year, int month, int day) {
		Calendar c = new Calendar();
		c.year = year;
		c.month = month;
		c.day = day;
		return c;
	}

	int key() {
		return year * 10000 + month * 100 + day;
	}

	@Override
	public String toString() {
		return year + (month < 10 ? "0" : "") + month + (day < 10 ? "0" : "") + day;
	}
}
