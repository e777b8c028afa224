/*
 * Keeps the extra details of each order in the order_more table, linked to order_info through the
 * orderid column. Writes map an OrderMore bean onto columns in FIELDS order and update by orderid.
 * Reads look a row up by oid or by orderid and map it back through cursor2more. OrderDao uses the
 * orderid lookup to read each order's type.
 */
package net.dorlevik.hefei.database.dao;

import android.database.Cursor;

import net.dorlevik.hefei.beans.OrderMore;
import net.dorlevik.hefei.database.DataBaseOpenHelper;
import net.dorlevik.hefei.database.SimpleValues;
import net.dorlevik.toolkit.Logger;
import net.dorlevik.toolkit.StringUtil;
import net.dorlevik.toolkit.db.CursorUtil;

public class OrderMoreDao extends BasicDao {

	
	public static String TABLE_NAME="order_more";
	
	public static final String FIELD_ID = "id";
	public static final String FIELD_OID = "oid";
	public static final String FIELD_ORDERID = "orderid";
	public static final String FIELD_MERGER = "merger";
	public static final String FIELD_TIPS = "tips";
	public static final String FIELD_DEADPRICE = "deadPrice";
	public static final String FIELD_WAIT = "wait";
	public static final String FIELD_CATEGORY = "category";
	public static final String FIELD_ORDERTYPE = "ordertype";
	
	private static Logger logger=Logger.get(OrderMoreDao.class);
	
	/**
	 * Binds this DAO to the shared DataBaseOpenHelper instance when it is constructed.
	 */
	public OrderMoreDao(){
		this.helper=DataBaseOpenHelper.getInstance();
	}
	
	/**
	 * Sets the positional order of the putAll arguments in insert and update; id comes first and
	 * is passed as null.
	 */
	private static String[] FIELDS = new String[] {FIELD_ID,
		FIELD_OID,
		FIELD_ORDERID,
		FIELD_MERGER,
		FIELD_TIPS,
		FIELD_DEADPRICE,
		FIELD_WAIT,
		FIELD_CATEGORY,
		FIELD_ORDERTYPE};
	
	/**
	 * 添加订单信息
	 * 
	 * @param order
	 * @return
	 */
	public long insert(OrderMore order){
		SimpleValues sv=new SimpleValues();
		sv.putAll(FIELDS, null,order.getOid(),order.getOrderid(),order.getMerger(),order.getTips(),order.getDeadPrice(),order.getWait(),order.getCategory(),order.getOrdertype());
		long insert = writer.insert(TABLE_NAME, null, sv.values);
		return insert;
	}
	
	public void update(OrderMore order){
		SimpleValues sv=new SimpleValues();
		sv.putAll(FIELDS, null,order.getOid(),order.getOrderid(),order.getMerger(),order.getTips(),order.getDeadPrice(),order.getWait(),order.getCategory(),order.getOrdertype());
		// Matches on orderid, so every row with that orderid receives the same values.
		writer.update(TABLE_NAME, sv.values, FIELD_ORDERID+"=?", StringUtil.toArray(order.getOrderid()));
	}
	
	public OrderMore queryOrderMoreByOid(String oid){
		OrderMore order=null;
		Cursor cursor=reader.rawQuery(" select * from "+TABLE_NAME+" where "+FIELD_OID+" = ? ", StringUtil.toArray(oid));
		// Keeps the last matching row; the result is null when the oid has no row.
		while(cursor.moveToNext()){
			order=cursor2more(cursor);
		}
		closeCursor(cursor);
		return order;
	}
	
	public OrderMore getOrderMoreByOrderId(String orderId){
		OrderMore order=null;
		Cursor cursor=reader.rawQuery(" select * from "+TABLE_NAME+" where "+FIELD_ORDERID+" = ? ", StringUtil.toArray(orderId));
		// Returns the last matching row, or null when the orderid has no OrderMore row; the
		// ongoing-order queries in OrderDao read the ordertype of the bean returned here.
		while(cursor.moveToNext()){
			order=cursor2more(cursor);
		}
		closeCursor(cursor);
		return order;
	}
	
	private OrderMore cursor2more(Cursor cursor){
		OrderMore orderMore=new OrderMore();
		// Every column is read as an int except orderid, which is read as a string.
		orderMore.setId(CursorUtil.getInt(cursor, FIELD_ID));
		orderMore.setOid(CursorUtil.getInt(cursor, FIELD_OID));
		orderMore.setOrderid(CursorUtil.getString(cursor, FIELD_ORDERID));
		orderMore.setMerger(CursorUtil.getInt(cursor, FIELD_MERGER));
		orderMore.setTips(CursorUtil.getInt(cursor, FIELD_TIPS));
		orderMore.setDeadPrice(CursorUtil.getInt(cursor, FIELD_DEADPRICE));
		orderMore.setWait(CursorUtil.getInt(cursor, FIELD_WAIT));
		orderMore.setCategory(CursorUtil.getInt(cursor, FIELD_CATEGORY));
		orderMore.setOrdertype(CursorUtil.getInt(cursor, FIELD_ORDERTYPE));
		return orderMore;
	}
	
}
