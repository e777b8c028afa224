/*
 * Wraps one OrderDao behind a lazily created shared instance and adds order selection on top of
 * its paged query. getUsefulOrder fetches a page through queryOrdersByLimit and returns the first
 * order that checkOrderLegal accepts; the other methods forward to the DAO.
 */
package net.dorlevik.hefei.database.manager;

import android.text.TextUtils;

import java.util.List;

import net.dorlevik.hefei.beans.Order;
import net.dorlevik.hefei.beans.status.OrderStatus;
import net.dorlevik.hefei.database.dao.OrderDao;

public class OrderManager {
	private static OrderManager manager = null;
	private OrderDao dao = null;

	public OrderManager() {
		dao = new OrderDao();
	}

	/**
	 * get manager instance
	 */
	public static OrderManager getInstance() {
		if (null == manager) {
			manager = new OrderManager();
		}
		return manager;
	}

	public void insert(Order order) {
		// The DAO's returned id is stored on the order, so the caller's object carries it
		// afterwards.
		order.setId(dao.insert(order));
	}

	/**
	 * 从数据库分页获取订单信息
	 * 
	 * @param uid
	 * @param start
	 * @param limit
	 */
	public List<Order> queryOrdersByLimit(String uid, int start, int limit) {
		// A zero limit or a null or empty uid yields null rather than an empty list, so callers
		// must check for null; start is passed on unchecked.
		if (limit != 0 && uid != null && !"".equals(uid)) {
			List<Order> orders = dao.getScrollData(uid, start, limit);
			return orders;
		}
		return null;
	}

	/**
	 * 校验是否State为已接单的合法订单
	 * 
	 * @param order
	 */
	public boolean checkOrderLegal(Order order) {
		if (null != order) {
			if (!TextUtils.isEmpty(order.getCarno())) {
				// Compares against the enum's ordinal, so the stored state integers depend on
				// OrderStatus declaration order; an order also needs a non-empty car number.
				if (order.getState() == OrderStatus.DISPATCHED.ordinal()) {
					return true;
				}
			}
		}

		return false;
	}

	/**
	 * 获取用户订单 检查是否存在可用订单
	 * 
	 * @param uid
	 * @param start
	 * @param limit
	 */
	public Order getUsefulOrder(String uid, int start, int limit) {
		if (null != uid) {
			List<Order> orders = queryOrdersByLimit(uid, start, limit);
			if (null != orders) {
				// Scans in the order the DAO returned and stops at the first match; no match, or a
				// null page, gives null.
				for (int i = 0; i < orders.size(); i++) {
					if (checkOrderLegal(orders.get(i))) {
						return orders.get(i);
					}
				}
			}
		}
		return null;
	}

	/**
	 * 根据ID查询订单信息
	 */
	public Order queryOrderById(Long id) {
		return dao.queryById(id);
	}

	/**
	 * 根据订单号查询订单
	 * 
	 * @param orderid
	 */
	public Order queryByOrderId(String orderid) {
		return dao.queryByOrderId(orderid);
	}

	/**
	 * update order message by order id
	 * 
	 * @param order
	 */
	public long update(Order order) {
		return dao.update(order);
	}

	/**
	 * query any one ongoing order
	 */
	public Order queryOnGoingCommonOrder() {
		return dao.queryOnGoingCommonOrder();
	}

	/**
	 * 删除订单
	 * 
	 * @param o
	 */
	public int delete(Order o) {
		if (o != null) {
			return dao.delete(o);
		}
		// A null order returns -1 with no database call.
		return -1;
	}

}
