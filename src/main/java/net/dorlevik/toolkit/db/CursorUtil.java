/*
 * Typed getters for one named column of the cursor's current row, all going through index so an
 * absent column and a SQL NULL are handled alike. The caller positions the cursor first; nothing
 * here moves it. getDate builds on getString and the shared date pattern from StringUtil.
 */
package net.dorlevik.toolkit.db;

import android.database.Cursor;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import net.dorlevik.toolkit.StringUtil;

/**
 * Cursor工具类: reads a named column of the current row. A missing column or SQL NULL gives null,
 * or 0 for numbers.
 */
public class CursorUtil {

	private static int index(Cursor cursor, String column) {
		int i = cursor.getColumnIndex(column);
		// -1 stands for both "not in the projection" and "NULL in this row", so callers cannot
		// tell the two apart.
		return i < 0 || cursor.isNull(i) ? -1 : i;
	}

	public static String getString(Cursor cursor, String column) {
		int i = index(cursor, column);
		return i < 0 ? null : cursor.getString(i);
	}

	public static int getInt(Cursor cursor, String column) {
		int i = index(cursor, column);
		// A NULL or missing int reads as 0, the same as a stored zero.
		return i < 0 ? 0 : cursor.getInt(i);
	}

	public static long getLong(Cursor cursor, String column) {
		int i = index(cursor, column);
		return i < 0 ? 0 : cursor.getLong(i);
	}

	public static double getDouble(Cursor cursor, String column) {
		int i = index(cursor, column);
		return i < 0 ? 0 : cursor.getDouble(i);
	}

	public static byte[] getBlob(Cursor cursor, String column) {
		int i = index(cursor, column);
		return i < 0 ? null : cursor.getBlob(i);
	}

	/**
	 * Parses text written with StringUtil.format; text in another form gives null.
	 */
	public static Date getDate(Cursor cursor, String column) {
		String s = getString(cursor, column);
		// Empty text counts as no date, like NULL.
		if (StringUtil.isEmpty(s)) {
			return null;
		}
		try {
			// Same pattern and locale as StringUtil.format so a stored value round-trips;
			// parse(String) only needs the leading text to match and ignores anything after it.
			return new SimpleDateFormat(StringUtil.DATE_PATTERN, Locale.US).parse(s);
		} catch (ParseException e) {
			return null;
		}
	}
}
