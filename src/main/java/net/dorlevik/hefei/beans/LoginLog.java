/*
 * Plain value object for one login record: when it happened, where the device was, the phone
 * number and a url. It holds no logic, and the numeric fields start at 0 and 0.0.
 */
package net.dorlevik.hefei.beans;

import java.util.Date;

/**
 * One login, table login_log.
 */
public class LoginLog {

	private int id;
	/**
	 * setTime stores the Date it is given without copying it, so changing that Date elsewhere also
	 * changes this record.
	 */
	private Date time;
	private double lat;
	private double lng;
	private String phone;
	private String url;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public Date getTime() {
		return time;
	}

	public void setTime(Date time) {
		this.time = time;
	}

	public double getLat() {
		return lat;
	}

	public void setLat(double lat) {
		this.lat = lat;
	}

	public double getLng() {
		return lng;
	}

	public void setLng(double lng) {
		this.lng = lng;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
