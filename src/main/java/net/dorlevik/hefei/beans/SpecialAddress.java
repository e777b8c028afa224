/*
 * Holds the home or company address being edited in one shared instance, and the type field tells
 * which of the two the other fields belong to. The same instance serves both, so a caller that
 * switches from home to company must set the type and overwrite every field, or the old values
 * remain.
 */
package net.dorlevik.hefei.beans;

/**
 * The saved home (type 0) or company (type 1) address, table special_address. The type starts at
 * -1, neither of the two, until it is set. getInstance is the shared one.
 */
public class SpecialAddress {

	private static SpecialAddress instance;

	/**
	 * Starting at -1 lets readers tell an unset type from 0, which is home.
	 */
	private int type = -1;
	private String address;
	private String addressName;
	private double pointLat;
	private double pointLon;

	public static SpecialAddress getInstance() {
		if (instance == null) {
			instance = new SpecialAddress();
		}
		return instance;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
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
