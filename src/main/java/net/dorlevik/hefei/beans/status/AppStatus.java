/*
 * Client-side order flow states, indexed by declaration order.
 */
package net.dorlevik.hefei.beans.status;

public enum AppStatus {
	DEFAULT,         	 // 默认
	NORMAL_START_CHOSED,  // 普通订单选择了起点之后
	NORMAL_TERMINAL_CHOSED, // 普通订单选择了终点之后
	NORMAL_READY,        // 普通订单准备就绪
	APPOINTMENT_READY,   // 预约单准备就绪
	COMMON_SEARCHING_FOR_CAR,// 普通订单已经提交,正在等待车辆接单
	BOOKING_SEARCHING_FOR_CAR, // 预约出租车已将提交,但是还没有被接单
	CAR_BIDDED,          // 车辆已接单
	GET_ON,              // 上车
	CANCELD,             // 取消
	FINISH;

	/**
	 * Maps an ordinal back to its constant, e.g. 0 gives DEFAULT while -1 or 11 gives null;
	 * reordering the constants changes this mapping.
	 */
	public final static AppStatus valueOf(int i) {
		if (i < 0 || i >= AppStatus.values().length)
			return null;
		return AppStatus.values()[i];
	}
}
