/*
 * Static text helpers used by the database and UI code: the one stored date pattern, the empty
 * check, SQLite argument arrays and phone masking.
 */
package net.dorlevik.toolkit;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 字符串工具类
 */
public class StringUtil {

	/**
	 * The one pattern for dates stored as text; CursorUtil.getDate parses it back.
	 */
	public static final String DATE_PATTERN = "yyyy-MM-dd HH:mm:ss";

	/**
	 * True for null or "" only: no trimming, and "null" is not empty.
	 */
	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	/**
	 * Selection args for SQLite: String.valueOf of each value.
	 */
	public static String[] toArray(Object... values) {
		String[] array = new String[values.length];
		for (int i = 0; i < values.length; i++) {
			// A null value becomes the four-letter string "null", not a SQL NULL.
			array[i] = String.valueOf(values[i]);
		}
		return array;
	}

	public static String format(Date date) {
		// A new formatter on each call, so no SimpleDateFormat state is shared between threads;
		// Locale.US keeps the digits ASCII whatever the device locale.
		return new SimpleDateFormat(DATE_PATTERN, Locale.US).format(date);
	}

	/**
	 * The phone number with its middle four digits shown as '*'. Null and numbers shorter than
	 * eight characters are returned as they are.
	 */
	public static String getSecretPhone(String phone) {
		if (phone == null || phone.length() < 8) {
			return phone;
		}
		// Example: 12345678901 keeps "123", adds four stars, then keeps from index 7 on ("8901"),
		// giving 123****8901.
		return phone.substring(0, 3) + "****" + phone.substring(7);
	}
}
