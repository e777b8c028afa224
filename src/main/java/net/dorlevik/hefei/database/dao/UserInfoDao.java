/*
 * Maps UserInfo beans to and from rows of the user_info table. insert and update build a
 * SimpleValues from FIELDS paired with an array of the bean's getter results, then hand its values
 * to the inherited writer. The three queries run raw SQL through the inherited reader and turn a
 * row back into a bean with cursor2userinfo. FIELDS, the two getter arrays and cursor2userinfo
 * must stay in step: a column added in one place but not the others is silently skipped or
 * misaligned.
 */
package net.dorlevik.hefei.database.dao;

import android.database.Cursor;

import net.dorlevik.hefei.beans.UserInfo;
import net.dorlevik.hefei.database.SimpleValues;
import net.dorlevik.toolkit.Logger;
import net.dorlevik.toolkit.StringUtil;
import net.dorlevik.toolkit.db.CursorUtil;

/**
 * 用户个人信息表
 */
public class UserInfoDao extends BasicDao {

	private static Logger logger = Logger.get(UserInfoDao.class);
	/**
	 * Concatenated directly into every SQL string below and passed to each writer call, so all
	 * reads and writes in this class follow it.
	 */
	public static String TABLE_NAME = "user_info";
	
	public static final String FIELD_ID = "id";
	public static final String FIELD_TELEPHONE = "telephone";
	public static final String FIELD_NAME = "name";
	public static final String FIELD_GENDER = "gender";
	public static final String FIELD_PASSWORD = "password";
	public static final String FIELD_IMEI = "imei";
	public static final String FIELD_LANGUAGE = "language";
	public static final String FIELD_URL = "url";
	public static final String FIELD_TIME = "time";
	public static final String FIELD_RECEIPT = "receipt";
	public static final String FIELD_CUSTOMERID = "customerid";
	public static final String FIELD_AGE = "age";
	public static final String FIELD_SIGNATURE = "signature";
	public static final String FIELD_INDUSTRY = "industry";
	public static final String FIELD_COMPANY = "company";
	public static final String FIELD_PROFESSION = "profession";
	public static final String FIELD_PHOTO = "photo";
	public static final String FIELD_HOME_ADDRESS = "home_address";
	public static final String FIELD_HOME_LON = "home_lon";
	public static final String FIELD_HOME_LAT = "home_lat";
	public static final String FIELD_COMPANY_ADDRESS = "company_address";
	public static final String FIELD_COMPANY_LON = "company_lon";
	public static final String FIELD_COMPANY_LAT = "company_lat";

	/**
	 * The order here must match the order of the getter values in insert and update, because
	 * putAll receives both arrays side by side; the id column is included, so the bean's id is
	 * written too.
	 */
	private static final String[] FIELDS = { FIELD_ID, FIELD_TELEPHONE, FIELD_NAME, FIELD_GENDER, FIELD_PASSWORD, FIELD_IMEI, FIELD_LANGUAGE, FIELD_URL,
			FIELD_TIME, FIELD_RECEIPT, FIELD_CUSTOMERID, FIELD_AGE, FIELD_SIGNATURE, FIELD_INDUSTRY, FIELD_COMPANY, FIELD_PROFESSION, FIELD_PHOTO, FIELD_HOME_ADDRESS,
			FIELD_HOME_LON, FIELD_HOME_LAT, FIELD_COMPANY_ADDRESS, FIELD_COMPANY_LON, FIELD_COMPANY_LAT };

	/**
	 * 插入用户个人信息
	 * 
	 * @param userinfo
	 *            Bean of userinfo
	 * @return id of the row inserted, or -1 if failed
	 */
	public long insert(final UserInfo userinfo) {
		SimpleValues sv = new SimpleValues();
		sv.putAll(FIELDS, new Object[] { userinfo.getId(), userinfo.getTelephone(), userinfo.getName(), userinfo.getGender(), userinfo.getPassword(), userinfo.getImei(), userinfo.getLanguage(),
				userinfo.getUrl(), userinfo.getTime(), userinfo.getReceipt(), userinfo.getCustomerId(), userinfo.getAge(), userinfo.getSignature(), userinfo.getIndustry(),
				userinfo.getCompany(), userinfo.getProfession(), userinfo.getPhoto(), userinfo.getHomeAddress(), userinfo.getHomeLon(), userinfo.getHomeLat(),
				userinfo.getCompanyAddress(), userinfo.getCompanyLon(), userinfo.getCompanyLat() });
		// The row id returned by the writer is what the method returns and what the bean receives;
		// the doc comment gives -1 for a failed insert.
		long id = writer.insert(TABLE_NAME, null, sv.values);
		// The id is written back whatever its value, so after a failed insert the bean carries the
		// failure result rather than its previous id.
		userinfo.setId(id);
		return id;
	}

	public void update(final UserInfo userinfo) {
		SimpleValues sv = new SimpleValues();
		sv.putAll(FIELDS, new Object[] { userinfo.getId(), userinfo.getTelephone(), userinfo.getName(), userinfo.getGender(), userinfo.getPassword(), userinfo.getImei(), userinfo.getLanguage(),
				userinfo.getUrl(), userinfo.getTime(), userinfo.getReceipt(), userinfo.getCustomerId(), userinfo.getAge(), userinfo.getSignature(), userinfo.getIndustry(),
				userinfo.getCompany(), userinfo.getProfession(), userinfo.getPhoto(), userinfo.getHomeAddress(), userinfo.getHomeLon(), userinfo.getHomeLat(),
				userinfo.getCompanyAddress(), userinfo.getCompanyLon(), userinfo.getCompanyLat() });
		// Rows are matched on the bean's own id, and that id is also among the written values, so
		// it is rewritten unchanged; when no row has that id nothing is inserted, and the writer's
		// result is discarded.
		writer.update(TABLE_NAME, sv.values, "id=?", StringUtil.toArray(userinfo.getId()));
	}

	/**
	 * 获取登录用户信息
	 */
	public UserInfo query() {
		// No where clause, so this reads the first row the database returns from the whole table;
		// with several rows, which one comes first is not fixed here.
		String sql = "select * from " + TABLE_NAME;
		Cursor cursor = reader.rawQuery(sql, null);
		UserInfo info = null;
		// An empty table leaves info null, which is what the caller receives.
		if (cursor.moveToFirst()) {
			info = cursor2userinfo(cursor);
		}
		cursor.close();
		return info;
	}

	/**
	 * 获取用户手机号码对应的用户信息
	 */
	public UserInfo queryByPhone(String phone) {
		// Null or empty input returns null before any database access.
		if (null == phone || phone.length() <= 0) {
			return null;
		}
		String sql = "select * from " + TABLE_NAME + " where telephone=?";
		Cursor cursor = reader.rawQuery(sql, StringUtil.toArray(phone));
		UserInfo userinfo = null;
		// Each pass overwrites the previous result, so if several rows share the telephone the
		// last one read is returned, and none gives null.
		while (cursor.moveToNext()) {
			userinfo = cursor2userinfo(cursor);
		}
		cursor.close();
		return userinfo;
	}

	/**
	 * 获取用户id对应的用户信息
	 */
	public UserInfo queryByCustomId(String customId) {
		// Same guard as queryByPhone: null or empty customer id returns null without querying.
		if (null == customId || customId.length() <= 0) {
			return null;
		}
		String sql = "select * from " + TABLE_NAME + " where customerid=?";
		Cursor cursor = reader.rawQuery(sql, StringUtil.toArray(customId));
		UserInfo userinfo = null;
		// As in queryByPhone, duplicates on customerid resolve to the last row read.
		while (cursor.moveToNext()) {
			userinfo = cursor2userinfo(cursor);
		}
		cursor.close();
		return userinfo;
	}

	/**
	 * Reads the cursor's current row by column name, so it works with "select *" whatever the
	 * column order; the caller must have moved the cursor onto a row first. id and gender go
	 * through getInt, photo through getBlob, and every other column through getString.
	 */
	private UserInfo cursor2userinfo(Cursor cursor) {
		UserInfo info = new UserInfo();
		info.setId(CursorUtil.getInt(cursor, FIELD_ID));
		info.setTelephone(CursorUtil.getString(cursor, FIELD_TELEPHONE));
		info.setName(CursorUtil.getString(cursor, FIELD_NAME));
		info.setGender(CursorUtil.getInt(cursor, FIELD_GENDER));
		info.setPassword(CursorUtil.getString(cursor, FIELD_PASSWORD));
		info.setImei(CursorUtil.getString(cursor, FIELD_IMEI));
		info.setLanguage(CursorUtil.getString(cursor, FIELD_LANGUAGE));
		info.setUrl(CursorUtil.getString(cursor, FIELD_URL));
		info.setTime(CursorUtil.getString(cursor, FIELD_TIME));
		info.setReceipt(CursorUtil.getString(cursor, FIELD_RECEIPT));
		info.setCustomerId(CursorUtil.getString(cursor, FIELD_CUSTOMERID));
		info.setAge(CursorUtil.getString(cursor, FIELD_AGE));
		info.setSignature(CursorUtil.getString(cursor, FIELD_SIGNATURE));
		info.setIndustry(CursorUtil.getString(cursor, FIELD_INDUSTRY));
		info.setCompany(CursorUtil.getString(cursor, FIELD_COMPANY));
		info.setProfession(CursorUtil.getString(cursor, FIELD_PROFESSION));
		info.setPhoto(CursorUtil.getBlob(cursor, FIELD_PHOTO));
		info.setHomeAddress(CursorUtil.getString(cursor, FIELD_HOME_ADDRESS));
		info.setHomeLon(CursorUtil.getString(cursor, FIELD_HOME_LON));
		info.setHomeLat(CursorUtil.getString(cursor, FIELD_HOME_LAT));
		info.setCompanyAddress(CursorUtil.getString(cursor, FIELD_COMPANY_ADDRESS));
		info.setCompanyLon(CursorUtil.getString(cursor, FIELD_COMPANY_LON));
		info.setCompanyLat(CursorUtil.getString(cursor, FIELD_COMPANY_LAT));
		return info;
	}
}
