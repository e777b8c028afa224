/*
 * Stores the taxi and driver details assigned to an order in the order_taxi table, looked up by
 * orderid. Insert and update map an OrderTaxi bean onto columns in FIELDS order, and update and
 * lookup both match on orderid. deleteAll empties the table. Rows are mapped back through
 * cursor2ordertaxi, which carries on past a failing column read instead of throwing.
 */
package net.dorlevik.hefei.database.dao;

import android.database.Cursor;

import net.dorlevik.hefei.beans.OrderTaxi;
import net.dorlevik.hefei.database.SimpleValues;
import net.dorlevik.toolkit.Logger;
import net.dorlevik.toolkit.StringUtil;
import net.dorlevik.toolkit.db.CursorUtil;

public class OrderTaxiDao extends BasicDao {

	public static String TABLE_NAME="order_taxi";
	
	public static final String FIELD_ID = "id";
	public static final String FIELD_ORDERID = "orderid";
	public static final String FIELD_CARPHONE = "carphone";
	public static final String FIELD_DRIVERPHONE = "driverphone";
	public static final String FIELD_LICENSENUMBER = "licensenumber";
	public static final String FIELD_DRIVERNAME = "drivername";
	public static final String FIELD_COMPANYNAME = "companyName";
	public static final String FIELD_IDENTITY = "identity";
	public static final String FIELD_TOTALRECEIVE = "totalreceive";
	public static final String FIELD_TOTALSNATCH = "totalsnatch";
	public static final String FIELD_LEVEL = "level";
	
	private static Logger logger=Logger.get(OrderTaxiDao.class);
	

	/**
	 * Sets the order the putAll arguments in insert and update must follow; both pass null for the
	 * first slot, id.
	 */
	private final static String[] FIELDS = new String[]{
		FIELD_ID,FIELD_ORDERID,FIELD_CARPHONE,FIELD_DRIVERPHONE,FIELD_LICENSENUMBER,FIELD_DRIVERNAME,FIELD_COMPANYNAME,FIELD_IDENTITY,FIELD_TOTALRECEIVE,FIELD_TOTALSNATCH,FIELD_LEVEL
	};
	
	
	
	public long insert(OrderTaxi taxi){
		SimpleValues sv=new SimpleValues();
		sv.putAll(FIELDS, null,taxi.getOrderId(),taxi.getCarPhone(),taxi.getDriverPhone(),taxi.getLicenseNumber(),taxi.getDriverName(),taxi.getCompanyName(),taxi.getIdentity(),taxi.getTotalreceive(),taxi.getTotalsnatch(),taxi.getLevel());
		long id=writer.insert(TABLE_NAME, null, sv.values);
		return id;
	}
	
	public void update(OrderTaxi taxi){
		SimpleValues sv=new SimpleValues();
		sv.putAll(FIELDS, null,taxi.getOrderId(),taxi.getCarPhone(),taxi.getDriverPhone(),taxi.getLicenseNumber(),taxi.getDriverName(),taxi.getCompanyName(),taxi.getIdentity(),taxi.getTotalreceive(),taxi.getTotalsnatch(),taxi.getLevel());
		// All rows with this orderid get the new values, orderid itself included.
		writer.update(TABLE_NAME, sv.values, FIELD_ORDERID+"=?", StringUtil.toArray(taxi.getOrderId()));
	}
	
	public OrderTaxi queryByOrderId(String orderId){
		OrderTaxi  taxi=null;
		Cursor cursor=reader.rawQuery("select * from "+TABLE_NAME+" where "+FIELD_ORDERID+" = ? ", StringUtil.toArray(orderId));
		// The last matching row wins; null is returned when the order has no taxi row.
		while(cursor.moveToNext()){
			taxi=cursor2ordertaxi(cursor);
		}
		closeCursor(cursor);
		return taxi;
	}
	
	
	public void deleteAll(){
		// Passes no where clause, clearing the whole table rather than the rows of one order.
		writer.delete(TABLE_NAME, null, null);
	}
	
	private OrderTaxi cursor2ordertaxi(Cursor cursor){
	    OrderTaxi orderTaxi = new OrderTaxi();
		// Any exception while reading a column is printed and swallowed, so the returned bean
		// keeps the values set before the failure and defaults for the rest.
		try {
			orderTaxi.setId(CursorUtil.getInt(cursor,FIELD_ID));
			orderTaxi.setOrderId(CursorUtil.getString(cursor,FIELD_ORDERID));
			orderTaxi.setCarPhone(CursorUtil.getString(cursor,FIELD_CARPHONE));
			orderTaxi.setDriverPhone(CursorUtil.getString(cursor,FIELD_DRIVERPHONE));
			orderTaxi.setLicenseNumber(CursorUtil.getString(cursor,FIELD_LICENSENUMBER));
			orderTaxi.setDriverName(CursorUtil.getString(cursor,FIELD_DRIVERNAME));
			orderTaxi.setCompanyName(CursorUtil.getString(cursor,FIELD_COMPANYNAME));
			orderTaxi.setIdentity(CursorUtil.getString(cursor,FIELD_IDENTITY));
			// Both totals are read as longs, and the level as an int.
			orderTaxi.setTotalreceive(CursorUtil.getLong(cursor,FIELD_TOTALRECEIVE));
			orderTaxi.setTotalsnatch(CursorUtil.getLong(cursor,FIELD_TOTALSNATCH));
			orderTaxi.setLevel(CursorUtil.getInt(cursor,FIELD_LEVEL));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return orderTaxi;
	    
	  }
	
}
