/*
 * Three ordered levels, WEAK, NORMAL and STRONG, with no data or methods.
 */
package net.dorlevik.hefei.beans.status;

public enum NetStatus {
	WEAK,
	NORMAL,
	STRONG;
}
