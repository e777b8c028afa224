/*
 * Lazily created shared wrapper around one OrderTaxiDao that forwards insert, update, lookup by
 * order id and clearing of the table.
 */
package net.dorlevik.hefei.database.manager;

import net.dorlevik.hefei.beans.OrderTaxi;
import net.dorlevik.hefei.database.dao.OrderTaxiDao;

public class OrderTaxiManager {
	private static OrderTaxiManager manager = null;
	private OrderTaxiDao dao = null;

	public OrderTaxiManager() {
		dao = new OrderTaxiDao();
	}

	/**
	 * get manager instance
	 */
	public static OrderTaxiManager getInstance() {
		if (null == manager) {
			manager = new OrderTaxiManager();
		}
		return manager;
	}

	public long insert(OrderTaxi order) {
		return dao.insert(order);
	}

	public void update(OrderTaxi order) {
		dao.update(order);
	}

	/**
	 * 清空订单车辆表
	 * 
	 * @param order
	 */
	public void deleteAll(OrderTaxi order) {
		// The order argument is not used; only dao.deleteAll is called.
		dao.deleteAll();
	}

	public OrderTaxi queryByOrderId(String orderid) {
		return dao.queryByOrderId(orderid);
	}

}
