/*
 * Serializable description of the taxi and driver attached to an order: car and driver phone
 * numbers, license number, driver and company names, an identity string, two running totals and a
 * level. It is built either empty and filled through setters or through the ten-argument
 * constructor, which sets everything except level. Apart from toString, no method does more than
 * read or write a single field.
 */
package net.dorlevik.hefei.beans;

import java.io.Serializable;

public class OrderTaxi implements Serializable{
	private static final long serialVersionUID = -5187180584916791323L;
	
	private int id;
	private String orderId;
	private String carPhone;
	private String driverPhone;
	private String licenseNumber;
	private String driverName;
	private String companyName;
	private String identity;
	/**
	 * Counters are long and start at 0; nothing here increments them, so callers must set the
	 * totals they want stored.
	 */
	private long totalreceive = 0;
	private long totalsnatch = 0;
	private int level=0;
	
	public OrderTaxi(){
		
	}
	
	/**
	 * Argument order matters because many parameters are Strings: swapping driverPhone and
	 * carPhone, for example, compiles and silently stores the wrong values. level is not a
	 * parameter and stays 0.
	 */
	public OrderTaxi(int id,String orderId,String carPhone,String driverPhone,String licenseNumber,String driverName,String companyName,String identity, long  totalreceive,long totalsnatch){
		this.id = id;
		this.orderId = orderId;
		this.carPhone = carPhone;
		this.driverPhone = driverPhone;
		this.licenseNumber = licenseNumber;
		this.driverName = driverName;
		this.companyName = companyName;
		this.identity = identity;
		this.totalreceive = totalreceive;
		this.totalsnatch = totalsnatch;
		
	}

	@Override
	public String toString() {
		// Omits level, so a printed OrderTaxi shows no level value.
		return "OrderTaxi [id=" + id + ", orderId=" + orderId + ", carPhone="
				+ carPhone + ", driverPhone=" + driverPhone + ", licenseNumber="
				+ licenseNumber + ", driverName=" + driverName
				+ ", companyName=" + companyName + ", identity=" + identity
				+ ", totalreceive=" + totalreceive + ", totalsnatch="
				+ totalsnatch + "]";
	}
	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getCarPhone() {
		return carPhone;
	}
	public void setCarPhone(String carPhone) {
		this.carPhone = carPhone;
	}

	public String getDriverPhone() {
		return driverPhone;
	}
	public void setDriverPhone(String driverPhone) {
		this.driverPhone = driverPhone;
	}

	
	

	public String getLicenseNumber() {
		return licenseNumber;
	}

	public void setLicenseNumber(String licenseNumber) {
		this.licenseNumber = licenseNumber;
	}

	public String getDriverName() {
		return driverName;
	}


	
	public void setDriverName(String driverName) {
		this.driverName = driverName;
	}

	public String getCompanyName() {
		return companyName;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	public String getIdentity() {
		return identity;
	}

	public void setIdentity(String identity) {
		this.identity = identity;
	}

	public long getTotalreceive() {
		return totalreceive;
	}

	public void setTotalreceive(long totalreceive) {
		this.totalreceive = totalreceive;
	}

	public long getTotalsnatch() {
		return totalsnatch;
	}

	public void setTotalsnatch(long totalsnatch) {
		this.totalsnatch = totalsnatch;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}


	
}
