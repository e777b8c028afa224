/*
 * Stores and reads taxi order rows in the order_info table, turning Order beans into column values
 * and back again. Inserts and updates pass the bean's getters in the same order as FIELDS, and
 * every query maps rows back through cursor2Horder by column name. The state column holds
 * OrderStatus ordinals, and the ongoing-order queries filter on the dispatched value. Each hit is
 * then joined to its OrderMoreDao row by orderid to tell common orders from booking ones. Updates
 * and deletes match on orderid rather than the local id.
 */
package net.dorlevik.hefei.database.dao;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import net.dorlevik.hefei.beans.Order;
import net.dorlevik.hefei.beans.OrderMore;
import net.dorlevik.hefei.beans.status.OrderStatus;
import net.dorlevik.hefei.database.SimpleValues;
import net.dorlevik.toolkit.Logger;
import net.dorlevik.toolkit.StringUtil;
import net.dorlevik.toolkit.db.CursorUtil;
import net.dorlevik.toolkit.global.OrderType;

public class OrderDao extends BasicDao {
	
	public static String TABLE_NAME="order_info";
	
	public static final String FIELD_ID = "id";
	public static final String FIELD_TELEPHONE = "telephone";
	public static final String FIELD_NAME = "name";
	public static final String FIELD_CALLBACKPHONENUMBER = "callBackPhoneNumber";
	public static final String FIELD_USERCARTIME = "userCarTime";
	public static final String FIELD_PICKUPPLACE = "pickupPlace";
	public static final String FIELD_ROAD = "road";
	public static final String FIELD_GENDER = "gender";
	public static final String FIELD_ONCARROADNUMBER = "onCarRoadNumber";
	public static final String FIELD_CROSSROAD = "crossRoad";
	public static final String FIELD_PERSONNUMBER = "personNumber";
	public static final String FIELD_LAT = "lat";
	public static final String FIELD_LON = "lon";
	public static final String FIELD_CUSTOMERID = "customerId";
	public static final String FIELD_DESTN = "destn";
	public static final String FIELD_DESTNLON = "destnLon";
	public static final String FIELD_DESTNLAT = "destnLat";
	public static final String FIELD_IMEI = "imei";
	public static final String FIELD_MARK = "mark";
	public static final String FIELD_ORDERID = "orderid";
	public static final String FIELD_STATE = "state";
	public static final String FIELD_CARNO = "carno";
	
	/**
	 * Sets the column order that the insert and update arguments follow one for one, so adding or
	 * moving a column means changing this array and both putAll calls together.
	 */
	private final static String[] FIELDS=new String[]{FIELD_ID,FIELD_TELEPHONE,FIELD_NAME,FIELD_CALLBACKPHONENUMBER,FIELD_USERCARTIME,FIELD_PICKUPPLACE,FIELD_ROAD,FIELD_GENDER,FIELD_ONCARROADNUMBER,FIELD_CROSSROAD,FIELD_PERSONNUMBER,FIELD_LAT,FIELD_LON,FIELD_CUSTOMERID,FIELD_DESTN,FIELD_DESTNLON,FIELD_DESTNLAT,FIELD_IMEI,FIELD_MARK,FIELD_ORDERID,FIELD_STATE,FIELD_CARNO};
	
	private static Logger logger=Logger.get(OrderDao.class);
	
	
	
	/**
	 * 添加订单信息
	 * 
	 * @param order
	 */
	public long insert(Order order) {
		SimpleValues sv=new SimpleValues();
		// The id slot gets null and every other value comes from the bean in FIELDS order, so a
		// getter placed out of step would write into the wrong column.
		sv.putAll(FIELDS,null,order.getTelephone(),order.getName(),order.getCallBackPhoneNumber(),order.getUserCarTime(),order.getPickupPlace(),order.getRoad(),order.getGender(),order.getOnCarRoadNumber(),order.getCrossRoad(),order.getPersonNumber(),order.getLat(),order.getLon(),order.getCustomerId(),order.getDestn(),order.getDestnLon(),order.getDestnLat(),order.getImei(),order.getMark(),order.getOrderid(),order.getState(),order.getCarno());
		long id=writer.insert(TABLE_NAME, null, sv.values);
		return id;
	}
	
	/**
	 * 更新订单信息
	 * 
	 * @param order
	 */
	public int update(Order order) {
		SimpleValues sv=new SimpleValues();
		sv.putAll(FIELDS,null,order.getTelephone(),order.getName(),order.getCallBackPhoneNumber(),order.getUserCarTime(),order.getPickupPlace(),order.getRoad(),order.getGender(),order.getOnCarRoadNumber(),order.getCrossRoad(),order.getPersonNumber(),order.getLat(),order.getLon(),order.getCustomerId(),order.getDestn(),order.getDestnLon(),order.getDestnLat(),order.getImei(),order.getMark(),order.getOrderid(),order.getState(),order.getCarno());
		// Rows are matched by orderid, not by id, and every column is rewritten, orderid included.
		int id=writer.update(TABLE_NAME, sv.values, FIELD_ORDERID+"=?", StringUtil.toArray(order.getOrderid()));
		return id;
	}
	
	
	/**
	 * 根据Id查询Order
	 * 
	 * @param id
	 * @return
	 */
	public Order queryById(long id){
		Order horder=null;
		Cursor cursor=reader.rawQuery("select * from "+TABLE_NAME+" where "+FIELD_ID+" = ? ", StringUtil.toArray(id));
		// If several rows match, the loop keeps the last one; with no match the result stays null.
		while(cursor.moveToNext()){
			horder=cursor2Horder(cursor);
		}
		closeCursor(cursor);
		return horder;
	}
	
	/**
	 * 查询已指派订单
	 * 
	 * @return
	 */
	public List<Order> queryOnGoingOrders(){
		List<Order> list=new ArrayList<Order>();
		// State is stored as an enum ordinal, so this compares against the ordinal of DISPATCHED;
		// reordering OrderStatus would change which rows match.
		Cursor cursor=reader.rawQuery("select * from "+TABLE_NAME+" where "+FIELD_STATE+"=? ", StringUtil.toArray(OrderStatus.DISPATCHED.ordinal()));
		while(cursor.moveToNext()){
			list.add(cursor2Horder(cursor));
		}
		closeCursor(cursor);
		return list;
	}
	
	/**
	 * 查询当前正在进行中的普通订单
	 * 
	 * @return
	 */
	public Order queryOnGoingCommonOrder(){
		Order order=null;
		// Returns the first dispatched order whose companion OrderMore row has the common order
		// type, in the order the dispatched list comes back; the result is null when no order
		// qualifies.
		List<Order> list=queryOnGoingOrders();
		if(list!=null&&list.size()>0){
			List<Order> commonOrders=new ArrayList<Order>();
			OrderMoreDao dao=new OrderMoreDao();
			for (Order order1 : list) {
				// Runs one extra query per dispatched order, looking each orderid up in order_more
				// to read its type.
				OrderMore more = dao.getOrderMoreByOrderId(order1.getOrderid());
				if(more.getOrdertype()==OrderType.COMMON.ordinal()){
					commonOrders.add(order1);
				}
			}
			if(commonOrders!=null&&commonOrders.size()>0){
				order=commonOrders.get(0);
			}
		}
		return order;
	}
	
	
	
	
	/**
	 * 查询当前正在进行中的预约订单
	 * 
	 * @return
	 */
	public List<Order> queryOnGoingBookingOrders(){
		// Stays null when there are no dispatched orders at all, while a set of dispatched orders
		// that are all common gives an empty list, so callers meet both cases.
		List<Order> bookingOrders=null;
		List<Order> list=queryOnGoingOrders();
		if(list!=null&&list.size()>0){
			OrderMoreDao dao=new OrderMoreDao();
			bookingOrders=new ArrayList<Order>();
			for (Order order1 : list) {
				OrderMore more = dao.getOrderMoreByOrderId(order1.getOrderid());
				if(more.getOrdertype()==OrderType.BOOKING.ordinal()){
					bookingOrders.add(order1);
				}
			}
		}
		return bookingOrders;
	}
	
	/**
	 * 下一个预约单
	 * 
	 * @return
	 */
	public Order queryNearBookingOrder(){
		return null;
	}
	
	/**
	 * 根据订单ID查询Order
	 * 
	 * @param orderId
	 * @return
	 */
	public Order queryByOrderId(String orderId){
		Order horder=null;
		Cursor cursor=reader.rawQuery("select * from "+TABLE_NAME+" where "+FIELD_ORDERID+" = ? ", StringUtil.toArray(orderId));
		while(cursor.moveToNext()){
			horder=cursor2Horder(cursor);
		}
		closeCursor(cursor);
		return horder;
	}
	
	/**
	 * 根据客户ID分页查询Order
	 * 
	 * @param customerId
	 * @return
	 */
	public List<Order> getScrollData(String customerId , int startResult, int maxResult) {
		List<Order> horders = new ArrayList<Order>();
		// limit ?,? takes the offset first and then the count, over rows sorted newest id first:
		// startResult 20 and maxResult 10 return this customer's 21st to 30th most recent orders.
		Cursor cursor=reader.rawQuery("select * from "+TABLE_NAME+" where "+FIELD_CUSTOMERID+" = ? order by "+FIELD_ID+" desc limit ?,?", StringUtil.toArray(customerId,startResult,maxResult));
		while(cursor.moveToNext()){
			horders.add(cursor2Horder(cursor));
		}
		closeCursor(cursor);
		return horders;
	}
	
	/**
	 * 删除订单
	 * 
	 * @param order
	 */
	public int delete(Order order){
		// Removes every row that carries this orderid, not only the row with the bean's local id.
		return writer.delete(TABLE_NAME, FIELD_ORDERID+"=?", StringUtil.toArray(order.getOrderid()));
	}
	
	
	private Order cursor2Horder(Cursor cursor){
		// Columns are read by name, so the column order of select * does not matter; id, gender,
		// person count and state are read as ints, and the coordinates as strings.
		Order horder=new Order();
		horder.setId(CursorUtil.getInt(cursor, FIELD_ID));
		horder.setTelephone(CursorUtil.getString(cursor, FIELD_TELEPHONE));
		horder.setName(CursorUtil.getString(cursor, FIELD_NAME));
		horder.setCallBackPhoneNumber(CursorUtil.getString(cursor, FIELD_CALLBACKPHONENUMBER));
		horder.setUserCarTime(CursorUtil.getString(cursor, FIELD_USERCARTIME));
		horder.setPickupPlace(CursorUtil.getString(cursor, FIELD_PICKUPPLACE));
		horder.setRoad(CursorUtil.getString(cursor, FIELD_ROAD));
		horder.setGender(CursorUtil.getInt(cursor, FIELD_GENDER));
		horder.setOnCarRoadNumber(CursorUtil.getString(cursor, FIELD_ONCARROADNUMBER));
		horder.setCrossRoad(CursorUtil.getString(cursor, FIELD_CROSSROAD));
		horder.setPersonNumber(CursorUtil.getInt(cursor, FIELD_PERSONNUMBER));
		horder.setLat(CursorUtil.getString(cursor, FIELD_LAT));
		horder.setLon(CursorUtil.getString(cursor, FIELD_LON));
		horder.setCustomerId(CursorUtil.getString(cursor, FIELD_CUSTOMERID));
		horder.setDestn(CursorUtil.getString(cursor, FIELD_DESTN));
		horder.setDestnLon(CursorUtil.getString(cursor, FIELD_DESTNLON));
		horder.setDestnLat(CursorUtil.getString(cursor, FIELD_DESTNLAT));
		horder.setImei(CursorUtil.getString(cursor, FIELD_IMEI));
		horder.setMark(CursorUtil.getString(cursor, FIELD_MARK));
		horder.setOrderid(CursorUtil.getString(cursor, FIELD_ORDERID));
		horder.setState(CursorUtil.getInt(cursor, FIELD_STATE));
		horder.setCarno(CursorUtil.getString(cursor, FIELD_CARNO));
		return horder;
	}
	
}
