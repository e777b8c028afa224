/*
 * Immutable triple handed from FutureRecentTimeSelectView to its listener; all three values are
 * set once in the constructor.
 */
package net.dorlevik.hefei.utils.datetimepicker.model;

/**
 * A picked time: the day offset from today (also the index into day_relative_to_today), the hour
 * of day, and the minute plus 10.
 */
public class TimeItemValue {

	private int dayItemValue;
	private int hourItemValue;
	/**
	 * Runs from 10 to 60 in steps of 10, so 40 stands for minute 30 and 60 for minute 50.
	 */
	private int minuteItemValue;

	public TimeItemValue(int dayItemValue, int hourItemValue, int minuteItemValue) {
		this.dayItemValue = dayItemValue;
		this.hourItemValue = hourItemValue;
		this.minuteItemValue = minuteItemValue;
	}

	public int getDayItemValue() {
		return dayItemValue;
	}

	public int getHourItemValue() {
		return hourItemValue;
	}

	public int getMinuteItemValue() {
		return minuteItemValue;
	}
}
