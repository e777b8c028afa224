/*
 * Stores and reads login records in the login_log table, each holding a time, coordinates, a phone
 * and a URL. Unlike the DAOs built on BasicDao, it takes the helper's cached handles through
 * getWrit and getRead each time a method runs. Writes are wrapped in a transaction on the shared
 * writable handle, and each read maps rows through cursor2loginlog, newest id first.
 */
package net.dorlevik.hefei.database.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import net.dorlevik.hefei.beans.LoginLog;
import net.dorlevik.hefei.database.DataBaseOpenHelper;
import net.dorlevik.toolkit.Logger;
import net.dorlevik.toolkit.db.ContentValuesUtil;
import net.dorlevik.toolkit.db.CursorUtil;

/**
 * 用户登录日志.
 */
public class LoginlogDao {

	public static final String FIELD_ID = "id";
	public static final String FIELD_TIME = "time";
	public static final String FIELD_LAT = "lat";
	public static final String FIELD_LNG = "lng";
	public static final String FIELD_PHONE = "phone";
	public static final String FIELD_URL = "url";
	public static String TABLE_NAME = "login_log";
	private static Logger logger = Logger.get(LoginlogDao.class);
	/**
	 * Resolved at construction, so init must have run before a LoginlogDao is created.
	 */
	private DataBaseOpenHelper helper = DataBaseOpenHelper.getInstance();

	public void insert(LoginLog log) {
		SQLiteDatabase db = helper.getWrit();
		// The transaction begins before the values are built; if insert throws,
		// setTransactionSuccessful is skipped and endTransaction rolls back. SQLiteDatabase.insert
		// itself returns -1 on an SQL error, and that value is then logged.
		db.beginTransaction();
		ContentValues cv = new ContentValues();
		ContentValuesUtil.put(cv, FIELD_TIME, log.getTime());
		cv.put(FIELD_LAT, log.getLat());
		cv.put(FIELD_LNG, log.getLng());
		ContentValuesUtil.put(cv, FIELD_PHONE, log.getPhone());
		ContentValuesUtil.put(cv, FIELD_URL, log.getUrl());
		try {
			long rowId = db.insert(TABLE_NAME, null, cv);
			db.setTransactionSuccessful();
			logger.i("save LoginLog : " + rowId);
		} catch (Exception e) {
			e.printStackTrace();
		}
		db.endTransaction();
	}

	public void update(LoginLog log) {
		SQLiteDatabase db = helper.getWrit();
		db.beginTransaction();
		ContentValues cv = new ContentValues();
		// The id is written back to its own column, so the row keeps its key.
		cv.put(FIELD_ID, log.getId());
		ContentValuesUtil.put(cv, FIELD_TIME, log.getTime());
		cv.put(FIELD_LAT, log.getLat());
		cv.put(FIELD_LNG, log.getLng());
		ContentValuesUtil.put(cv, FIELD_PHONE, log.getPhone());
		ContentValuesUtil.put(cv, FIELD_URL, log.getUrl());
		ContentValuesUtil.put(cv, FIELD_TIME, log.getTime());
		try {
			// The id is concatenated into the where clause. The number logged is the count of rows
			// changed, which is 0 when no row has that id.
			long rowId = db.update(TABLE_NAME, cv, " id = " + log.getId(), null);
			db.setTransactionSuccessful();
			logger.i("update LoginLog : " + rowId);
		} catch (Exception e) {
			e.printStackTrace();
		}
		db.endTransaction();
	}
	

	public LoginLog getLoginLog(String phone) {
		LoginLog loginLog = null;
		SQLiteDatabase db = null;
		try {
			db = helper.getRead();
			// Ordering by id descending with limit 1 picks the most recently inserted row for the
			// phone, so the loop runs at most once. Null comes back when there is no such row or
			// the query fails.
			Cursor cursor = db.rawQuery("select * from " + TABLE_NAME + " where phone = ? order by id desc limit 1 offset 0", new String[] { phone });
			while (cursor.moveToNext()) {
				loginLog = cursor2loginlog(cursor);
			}
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return loginLog;
	}

	public List<LoginLog> getLoginLogs(String phone) {
		List<LoginLog> logs = new ArrayList<LoginLog>();
		SQLiteDatabase db = null;
		db = helper.getRead();
		try {
			// Rows come back newest first; an empty list is returned when nothing matches or on
			// error.
			Cursor cursor = db.rawQuery("select * from " + TABLE_NAME + " where phone = ? order by id desc ", new String[] { phone });
			while (cursor.moveToNext()) {
				logs.add(cursor2loginlog(cursor));
			}
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
			logger.i("getLoginLogs error");
		}
		return logs;
	}

	public List<LoginLog> getLoginLogs() {
		List<LoginLog> logs = new ArrayList<LoginLog>();
		SQLiteDatabase db = null;
		db = helper.getRead();
		try {
			// Covers every phone, newest first.
			Cursor cursor = db.rawQuery("select * from " + TABLE_NAME + " order by id desc", null);
			while (cursor.moveToNext()) {
				logs.add(cursor2loginlog(cursor));
			}
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
			logger.i("getLoginLogs error");
		}
		return logs;
	}

	/**
	 * Reads the cursor's current row by column name; the caller positions the cursor.
	 */
	private LoginLog cursor2loginlog(Cursor cursor) {
		LoginLog log = new LoginLog();
		log.setId(CursorUtil.getInt(cursor, FIELD_ID));
		log.setTime(CursorUtil.getDate(cursor, FIELD_TIME));
		log.setLat(CursorUtil.getDouble(cursor, FIELD_LAT));
		log.setLng(CursorUtil.getDouble(cursor, FIELD_LNG));
		log.setPhone(CursorUtil.getString(cursor, FIELD_PHONE));
		log.setUrl(CursorUtil.getString(cursor, FIELD_URL));
		return log;
	}
}
