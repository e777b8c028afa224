/*
 * Order lifecycle states with an int lookup by ordinal.
 */
package net.dorlevik.hefei.beans.status;

public enum OrderStatus {
	CREATED,
	READY,
	WAITINGCARS,
	BROADCASTING,
	BIDDING,
	BIDDED,
	SPECIFYING,
	SPECIFY_REJECTED,
	DISPATCHED,
	COMPLATED,
	CANCELLING,
	CANCEL_CONFIRMED,
	NOCAR_FOUND,
	TRANSFERED,
	TRANSFER_CONFIRMED,
	FREEED,
	OVERLOAD,
	INVALID_POS,
	OVERTIME,
	SPECIFY_MDT_CONFIRM,
	CUSTOMER_GOTON,
	CANCELLINGS;

	/**
	 * Returns null outside 0 to 21, so 21 gives CANCELLINGS but 22 gives null.
	 */
	public final static OrderStatus valueOf(int i) {
		if (i < 0 || i >= OrderStatus.values().length)
			return null;
		return OrderStatus.values()[i];
	}
	
	


}
