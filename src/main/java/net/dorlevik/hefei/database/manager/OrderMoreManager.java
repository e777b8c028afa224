/*
 * Lazily created shared wrapper around one OrderMoreDao; each method forwards straight to it, with
 * query looking up by oid and queryByOrderId by order id through two different DAO methods.
 */
package net.dorlevik.hefei.database.manager;

import net.dorlevik.hefei.beans.OrderMore;
import net.dorlevik.hefei.database.dao.OrderMoreDao;

public class OrderMoreManager {
	private static OrderMoreManager manager;
	private OrderMoreDao dao = new OrderMoreDao();

	/**
	 * get manager instance
	 */
	public static OrderMoreManager getInstance() {
		if (null == manager) {
			manager = new OrderMoreManager();
		}
		return manager;
	}

	public long add(OrderMore orderMore) {
		return dao.insert(orderMore);
	}

	public void update(OrderMore orderMore) {
		dao.update(orderMore);
	}

	public OrderMore query(String oid) {
		return dao.queryOrderMoreByOid(oid);
	}

	public OrderMore queryByOrderId(String orderid) {
		return dao.getOrderMoreByOrderId(orderid);
	}
}
