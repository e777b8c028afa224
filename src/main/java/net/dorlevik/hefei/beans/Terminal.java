/*
 * Value object for a destination: display name, full address and a latitude/longitude pair. Unlike
 * Origin there is no shared instance, so each search result gets its own object, and Serializable
 * lets it travel in an Intent or Bundle.
 */
package net.dorlevik.hefei.beans;

import java.io.Serializable;

/**
 * A destination or searched address, table terminal. Coordinates are BD-09.
 */
public class Terminal implements Serializable {

	private static final long serialVersionUID = 1L;

	private String address;
	private String addressName;
	private double pointLat;
	private double pointLon;

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getAddressName() {
		return addressName;
	}

	public void setAddressName(String addressName) {
		this.addressName = addressName;
	}

	public double getPointLat() {
		return pointLat;
	}

	public void setPointLat(double pointLat) {
		this.pointLat = pointLat;
	}

	public double getPointLon() {
		return pointLon;
	}

	public void setPointLon(double pointLon) {
		this.pointLon = pointLon;
	}

	@Override
	public String toString() {
		// Lists all four fields, which is handy when logging search results.
		return "Terminal [address=" + address + ", addressName=" + addressName
			+ ", pointLat=" + pointLat + ", pointLon=" + pointLon + "]";
	}
}
