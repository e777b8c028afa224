/*
 * BOOKING's ordinal 1 is what the booking test reads back as ordertype.
 */
package net.dorlevik.toolkit.global;

/**
 * Order kinds. order_more.ordertype stores the ordinal: 0 an immediate order, 1 a booking, so
 * the order of the constants must stay.
 */
public enum OrderType {
	COMMON, BOOKING
}
