/*
 * Holds the pickup and drop-off of one booking in a single shared instance. Screens fill in the
 * addresses, map points and time through the setters and read them back later. Nothing is checked
 * or cleared here, so a value stays until it is overwritten.
 */
package net.dorlevik.hefei.beans;

import com.baidu.mapapi.model.LatLng;

/**
 * A booking being built. Addresses are "name:address", a null point is unset and detailTime is
 * epoch milliseconds, 0 while unset. getInstance is the shared one.
 */
public class Appointment {

	/**
	 * Made on the first getInstance call and then reused, so every caller sees and changes the
	 * same fields.
	 */
	private static Appointment instance;

	private String startAdd;
	private String endAdd;
	private LatLng pointStart;
	private LatLng pointEnd;
	private long detailTime;

	public static Appointment getInstance() {
		if (instance == null) {
			instance = new Appointment();
		}
		return instance;
	}

	public String getStartAdd() {
		return startAdd;
	}

	public void setStartAdd(String startAdd) {
		this.startAdd = startAdd;
	}

	public String getEndAdd() {
		return endAdd;
	}

	public void setEndAdd(String endAdd) {
		this.endAdd = endAdd;
	}

	public LatLng getPointStart() {
		return pointStart;
	}

	public void setPointStart(LatLng pointStart) {
		this.pointStart = pointStart;
	}

	public LatLng getPointEnd() {
		return pointEnd;
	}

	public void setPointEnd(LatLng pointEnd) {
		this.pointEnd = pointEnd;
	}

	public long getDetailTime() {
		return detailTime;
	}

	public void setDetailTime(long detailTime) {
		this.detailTime = detailTime;
	}
}
