/*
 * Converts between calendar fields, epoch milliseconds and text in the device's default time zone.
 * Everything is to the minute except getMyDate, which adds seconds.
 */
package net.dorlevik.hefei.utils;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 功能：日期格式化
 */
public class DateUtil {
	private static final String MINUTES = "yyyy-MM-dd HH:mm";

	// 功能：两位数字显示，如 5 → "05"
	public static String getFormateTimeString(int value) {
		return String.format(Locale.US, "%02d", value);
	}

	// 功能：年月日时分（月份从1开始，超出的天数顺延）组成日期文本
	public static String getFormateDate(int year, int month, int day, int hour, int minute) {
		Calendar c = Calendar.getInstance();
		// clear drops the current seconds and milliseconds, so the resulting time is an exact
		// minute.
		c.clear();
		// Calendar counts months from 0, hence month - 1. With a lenient calendar, (y, 1, 32, 9,
		// 5) rolls over to 1 February of y at 09:05.
		c.set(year, month - 1, day, hour, minute);
		return new SimpleDateFormat(MINUTES, Locale.US).format(c.getTime());
	}

	// 功能：日期文本转毫秒
	public static long getMyLongDates(String date) {
		// parse with a ParsePosition returns null for text it cannot read, and getTime then throws
		// NullPointerException to the caller.
		return new SimpleDateFormat(MINUTES, Locale.US).parse(date, new ParsePosition(0)).getTime();
	}

	// 功能：下单的用车时间
	public static String getMyDate(long ms) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(ms));
	}

	// 功能：行程记录显示的时间
	public static String getMyDates(long ms) {
		return new SimpleDateFormat(MINUTES, Locale.US).format(new Date(ms));
	}
}
