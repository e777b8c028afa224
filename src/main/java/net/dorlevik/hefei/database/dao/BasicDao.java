/*
 * Gives subclasses database handles from the shared helper, resolved when each DAO is constructed,
 * so init must already have run or construction throws on the null instance; closeCursor accepts
 * null.
 */
package net.dorlevik.hefei.database.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import net.dorlevik.hefei.database.DataBaseOpenHelper;

/**
 * 数据库基类.
 */

public class BasicDao {

	protected SQLiteDatabase reader = DataBaseOpenHelper.getInstance().getReadableDatabase();
	protected SQLiteDatabase writer = DataBaseOpenHelper.getInstance().getWritableDatabase();
	protected DataBaseOpenHelper helper = DataBaseOpenHelper.getInstance();

	protected void closeCursor(Cursor cursor) {
		if (cursor != null) {
			cursor.close();
		}
	}

}
