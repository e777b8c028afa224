/*
 * Wraps a ContentValues in chainable put methods so a DAO can build a row for SQLiteDatabase
 * insert or update in one expression. Typed overloads pass values straight through, while Date and
 * enum values are converted first. put(Object) routes an untyped value to the matching overload,
 * which lets putAll pair an array of column names with an array of values.
 */
package net.dorlevik.hefei.database;

import android.content.ContentValues;

import java.util.Date;

import net.dorlevik.toolkit.StringUtil;

public class SimpleValues {

	/**
	 * Public so callers can hand it directly to SQLiteDatabase insert or update.
	 */
	public final ContentValues values = new ContentValues();

	public SimpleValues put(String key, byte[] value) {
		values.put(key, value);
		return this;
	}

	public SimpleValues put(String key, Boolean value) {
		values.put(key, value);
		return this;
	}

	public SimpleValues put(String key, Byte value) {
		values.put(key, value);
		return this;
	}

	public SimpleValues put(String key, Double value) {
		values.put(key, value);
		return this;
	}

	public SimpleValues put(String key, Float value) {
		values.put(key, value);
		return this;
	}

	public SimpleValues put(String key, Integer value) {
		values.put(key, value);
		return this;
	}

	public SimpleValues put(String key, Long value) {
		values.put(key, value);
		return this;
	}

	public SimpleValues put(String key, Short value) {
		values.put(key, value);
		return this;
	}

	public SimpleValues put(String key, String value) {
		values.put(key, value);
		return this;
	}

	public SimpleValues put(String key, Date value) {
		// A null Date adds no key at all, unlike the plain overloads, which store the null. A date
		// is stored as the string that StringUtil.format returns.
		if (value != null)
			values.put(key, StringUtil.format(value));
		return this;
	}

	public SimpleValues put(String key, Enum<?> e) {
		// Stores the ordinal, so for an enum declared A, B, C the value B is saved as 1;
		// reordering the constants changes what stored rows mean.
		if (e != null)
			values.put(key, e.ordinal());
		return this;
	}

	public SimpleValues put(String key, Object obj) {
		// A null, or an unmatched type such as a List, adds nothing, so the column is left out of
		// the row rather than set to NULL.
		if (obj != null) {
			Class<?> clazz = obj.getClass();
			if (clazz == byte.class || clazz == Byte.class)
				put(key, (Byte) obj);
			else if (clazz == short.class || clazz == Short.class)
				put(key, (Short) obj);
			else if (clazz == int.class || clazz == Integer.class)
				put(key, (Integer) obj);
			else if (clazz == long.class || clazz == Long.class)
				put(key, (Long) obj);
			else if (clazz == float.class || clazz == Float.class)
				put(key, (Float) obj);
			else if (clazz == double.class || clazz == Double.class)
				put(key, (Double) obj);
			else if (clazz == boolean.class || clazz == Boolean.class)
				put(key, (Boolean) obj);
			else if (Date.class.isAssignableFrom(clazz))
				put(key, (Date) obj);
			else if (clazz == String.class)
				put(key, (String) obj);
			else if (clazz == byte[].class)
				put(key, (byte[]) obj);
			else if (clazz.isEnum())
				put(key, (Enum<?>) obj);
		}
		return this;
	}

	public SimpleValues putAll(ContentValues values) {
		this.values.putAll(values);
		return this;
	}

	public SimpleValues putNull(String key) {
		values.putNull(key);
		return this;
	}

	public SimpleValues putAll(String[] keys, Object... values) {
		if (keys == null || values == null)
			throw new NullPointerException("keys and values can't be null!");
		// Mismatched lengths are also reported as a NullPointerException. Values are put in index
		// order, so a later duplicate key overwrites an earlier one.
		if (keys.length != values.length)
			throw new NullPointerException("the length of keys must equal to the length of values!");

		for (int i = 0; i < values.length; i++)
			put(keys[i], values[i]);
		return this;
	}
}
