/*
 * Keeps the pickup place in one shared instance that screens fill in and read: a display name, a
 * full address and a latitude/longitude pair. Because it is Serializable it can be put in an
 * Intent or Bundle, but what arrives there is a separate object that no longer follows the shared
 * one.
 */
package net.dorlevik.hefei.beans;

import java.io.Serializable;

/**
 * The pickup point (BD-09). getInstance is the shared one; coordinates start at 0.0.
 */
public class Origin implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Set on the first getInstance call. Because it is static, it is not part of the serialized
	 * form.
	 */
	private static Origin instance;

	private String address;
	private String addressName;
	private double pointLat;
	private double pointLon;

	public static Origin getInstance() {
		if (instance == null) {
			instance = new Origin();
		}
		return instance;
	}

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
}
