package net.dorlevik.hefei.utils.beanutil;

import net.dorlevik.hefei.beans.OrderMore;

public class OrderMoreUtil {

	public static OrderMore setDataToOrderMore( OrderMore orderMore ){
		OrderMore order = new OrderMore();
		order.setCategory(0);
		order.setOrdertype(0);
		order.setWait(5);
		order.setTips(0);
		order.setDeadPrice(0);
		
		return order;
	}
}
