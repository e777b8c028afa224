/*
 * Builds a new OrderMore with fixed defaults: category 0, the COMMON order type's ordinal, wait 5,
 * tips 0 and dead price 0.
 */
package net.dorlevik.hefei.utils.beanutil;

import net.dorlevik.hefei.beans.OrderMore;
import net.dorlevik.toolkit.global.OrderType;

public class OrderMoreUtil {

	public static OrderMore setDataToOrderMore( OrderMore orderMore ){
		OrderMore order = new OrderMore();
		order.setCategory(0);
		order.setOrdertype(OrderType.COMMON.ordinal());
		order.setWait(5);
		order.setTips(0);
		order.setDeadPrice(0);
		
		return order;
	}
}
