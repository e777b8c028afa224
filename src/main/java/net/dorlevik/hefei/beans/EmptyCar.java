/*
 * Plain value object for one free car's details, which also serves as a query holding a customer
 * id, a point and a radius. Most fields have only setters, so apart from toString only the
 * position, customer id and radius can be read back.
 */
package net.dorlevik.hefei.beans;

/**
 * A nearby free taxi, and also the request for the cars around a point.
 */
public class EmptyCar {

	private String carno;
	private String status;
	private String companyName;
	/**
	 * As a car these two fields are its position; as a request they are the centre of the search.
	 */
	private double lon;
	private double lat;
	private String mdtPhone;
	private String driverPhone;
	private String driverName;
	private String driverNo;
	private String customerId;
	/**
	 * Stays 0.0 until setRadius is called.
	 */
	private double radius;

	public void setCarno(String carno) {
		this.carno = carno;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	public double getLon() {
		return lon;
	}

	public void setLon(double lon) {
		this.lon = lon;
	}

	public double getLat() {
		return lat;
	}

	public void setLat(double lat) {
		this.lat = lat;
	}

	public void setMdtPhone(String mdtPhone) {
		this.mdtPhone = mdtPhone;
	}

	public void setDriverPhone(String driverPhone) {
		this.driverPhone = driverPhone;
	}

	public void setDriverName(String driverName) {
		this.driverName = driverName;
	}

	public void setDriverNo(String driverNo) {
		this.driverNo = driverNo;
	}

	public String getCustomerId() {
		return customerId;
	}

	public void setCustomerId(String customerId) {
		this.customerId = customerId;
	}

	public double getRadius() {
		return radius;
	}

	public void setRadius(double radius) {
		this.radius = radius;
	}

	@Override
	public String toString() {
		// Lists every field, so this is the only place the setter-only fields show up, for example
		// in logs.
		return "EmptyCar [carno=" + carno + ", status=" + status + ", companyName=" + companyName
			+ ", lon=" + lon + ", lat=" + lat + ", mdtPhone=" + mdtPhone
			+ ", driverPhone=" + driverPhone + ", driverName=" + driverName + ", driverNo=" + driverNo
			+ ", customerId=" + customerId + ", radius=" + radius + "]";
	}
}
