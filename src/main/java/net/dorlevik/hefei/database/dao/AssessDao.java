/*
 * Saves, updates and reads rows of the assess_info table for the Assess bean, using the database
 * handles inherited from BasicDao. Writes build their row with SimpleValues.putAll over the FIELDS
 * array, and reads map each cursor row back through cursor2assess.
 */
package net.dorlevik.hefei.database.dao;

import android.database.Cursor;

import net.dorlevik.hefei.beans.Assess;
import net.dorlevik.hefei.database.SimpleValues;
import net.dorlevik.hefei.utils.MyStringUtil;
import net.dorlevik.toolkit.Logger;
import net.dorlevik.toolkit.StringUtil;
import net.dorlevik.toolkit.db.CursorUtil;

/**
 * 用户评价
 */

public class AssessDao extends BasicDao {

	public static final String FIELD_ID = "id";
	public static final String FIELD_ORDERID = "orderid";
	public static final String FIELD_CARNO = "carno";
	public static final String FIELD_SERVICEEVALUATE = "serviceevaluate";
	public static final String FIELD_ASSTIME = "asstime";
	public static final String FIELD_COMPLAIN = "complain";
	public static final String FIELD_ASSESSCOUNT = "assesscount";
	public static final String FIELD_ASSCHANGETIME = "asschangetime";

	/**
	 * Its order must match the value arrays built in insert and update, index for index.
	 */
	private static final String[] FIELDS = { FIELD_ID, FIELD_ORDERID, FIELD_CARNO, FIELD_SERVICEEVALUATE, FIELD_ASSTIME, FIELD_COMPLAIN, FIELD_ASSESSCOUNT, FIELD_ASSCHANGETIME };

	public static String TABLE_NAME = "assess_info";
	private static Logger logger = Logger.get(AssessDao.class);

	/**
	 * 保存评论.
	 */
	public long insert(Assess assess) {
		SimpleValues sv = new SimpleValues();
		// The null id is skipped by SimpleValues.put(Object), so the autoincrement key assigns it,
		// and any getter returning null likewise leaves its column NULL. Returns the new row id,
		// or -1 if SQLite reports a failure.
		sv.putAll(FIELDS, new Object[] { null, assess.getOrderid(), assess.getCarNo(), assess.getServiceEvaluate(), assess.getAssTime(), assess.getComplain(), assess.getAssesscount(), assess.getAsschangetime() });
		long id = writer.insert(TABLE_NAME, null, sv.values);
		return id;
	}

	/**
	 * 根据订单改变评论.
	 */
	public void update(Assess assess) {
		SimpleValues sv = new SimpleValues();
		// Columns whose getter returns null are omitted and keep their stored values. The update
		// changes every row with the same orderid and inserts nothing when none matches.
		sv.putAll(FIELDS, new Object[] { null, assess.getOrderid(), assess.getCarNo(), assess.getServiceEvaluate(), assess.getAssTime(), assess.getComplain(), assess.getAssesscount(), assess.getAsschangetime() });
		writer.update(TABLE_NAME, sv.values, FIELD_ORDERID + "=?", StringUtil.toArray(assess.getOrderid()));
	}

	/**
	 * 以订单id查询评论.
	 */
	public Assess queryByOrderId(String orderId) {
		Assess assess = null;
		// An order id that MyStringUtil.isEmpty rejects returns null without running a query.
		if (MyStringUtil.isEmpty(orderId))
			return assess;
		Cursor cursor = reader.rawQuery(" select * from " + TABLE_NAME + " where " + FIELD_ORDERID + " = ? ", StringUtil.toArray(orderId));
		// If several rows share the order id, the last row read wins; with no match the method
		// returns null.
		while (cursor.moveToNext()) {
			assess = cursor2assess(cursor);
		}
		closeCursor(cursor);
		return assess;
	}

	/**
	 * 把cursor的当前行转为评论.
	 */
	private Assess cursor2assess(Cursor cursor) {
		Assess assess = new Assess();
		assess.setId(CursorUtil.getInt(cursor, FIELD_ID));
		assess.setOrderid(CursorUtil.getString(cursor, FIELD_ORDERID));
		assess.setCarNo(CursorUtil.getString(cursor, FIELD_CARNO));
		assess.setServiceEvaluate(CursorUtil.getInt(cursor, FIELD_SERVICEEVALUATE));
		assess.setAssTime(CursorUtil.getLong(cursor, FIELD_ASSTIME));
		assess.setComplain(CursorUtil.getInt(cursor, FIELD_COMPLAIN));
		assess.setAssesscount(CursorUtil.getInt(cursor, FIELD_ASSESSCOUNT));
		assess.setAsschangetime(CursorUtil.getLong(cursor, FIELD_ASSCHANGETIME));
		return assess;
	}
}
