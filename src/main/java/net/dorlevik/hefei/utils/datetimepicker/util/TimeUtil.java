/*
 * Reads the current year, month and day from a calendar in the default time zone.
 */
package net.dorlevik.hefei.utils.datetimepicker.util;

import java.util.Calendar;

/**
 * Today's date.
 */
public class TimeUtil {

	public static int getYear() {
		// Each method makes its own Calendar, so values read on either side of midnight can belong
		// to different days.
		return Calendar.getInstance().get(Calendar.YEAR);
	}

	/** 0-based, as Calendar counts months. */
	public static int getMonth() {
		return Calendar.getInstance().get(Calendar.MONTH);
	}

	public static int getDayOfMonth() {
		return Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
	}
}
