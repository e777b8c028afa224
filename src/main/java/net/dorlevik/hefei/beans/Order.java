/*
 * Serializable ride order holding the caller's contact details, pickup address parts, passenger
 * count, pickup and destination coordinates kept as strings, device IMEI, state code and car
 * number, plus an optional OrderMore with further attributes. Values go in through setters only,
 * since there is no constructor beyond the default one. A few getters have side effects: getState,
 * getPersonNumber and getDestn write an Android log line on every call, and getCarno turns missing
 * car numbers into an empty string.
 */
package net.dorlevik.hefei.beans;

import android.util.Log;

import java.io.Serializable;

public class Order implements Serializable {

	private static final long serialVersionUID = -5547115584983131323L;

	/**
	 * The field shares its type's name; in setOrderMore the bare name OrderMore resolves to this
	 * field, because Java prefers a variable over a type when both fit. It stays null until
	 * setOrderMore is called and is left out of toString.
	 */
	private OrderMore OrderMore;

	
	private long id;
	private String telephone;
	private String name;
	private String callBackPhoneNumber;
	private String userCarTime;
	/**
	 * Text fields given an empty-string default start non-null, unlike telephone, name, the
	 * coordinate fields and the other uninitialised strings, which start as null.
	 */
	private String pickupPlace = "";
	private String road = "";
	private int gender = 0;
	private String onCarRoadNumber;
	private String crossRoad = "";
	private int personNumber;
	private String lat;
	private String lon;
	
	private String customerId;
	private String destn = ""; // 目的地
	private String destnLon; // 目的地经度
	private String destnLat; // 目的地纬度

	private String imei;
	private String mark = "";
	private String orderid = "";
	private int state = 0;
	private String carno = "";

	@Override
	public String toString() {
		// Prints every field except OrderMore, under the label HOrder.
		return "HOrder [id=" + id 
				 + ", telephone=" + telephone + ", name=" + name
				+ ", callBackPhoneNumber=" + callBackPhoneNumber
				+ ", userCarTime=" + userCarTime + ", pickupPlace="
				+ pickupPlace + ", road=" + road + ", gender=" + gender
				+ ", onCarRoadNumber=" + onCarRoadNumber + ", crossRoad="
				+ crossRoad
				+ ", personNumber="
				+ personNumber + ", lat=" + lat + ", lon=" + lon
				+ ", customerId=" + customerId + ", destn=" + destn
				+ ", destnLon=" + destnLon + ", destnLat=" + destnLat
				+ ", imei=" + imei + ", mark=" + mark + ", orderid=" + orderid
				+ ", state=" + state + ", carno=" + carno + "]";
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCallBackPhoneNumber() {
		return callBackPhoneNumber;
	}

	public void setCallBackPhoneNumber(String callBackPhoneNumber) {
		this.callBackPhoneNumber = callBackPhoneNumber;
	}

	public String getUserCarTime() {
		return userCarTime;
	}

	public void setUserCarTime(String userCarTime) {
		this.userCarTime = userCarTime;
	}

	public int getState() {
		// Logs under tag DadiOrderActivity each time, so frequent polling of the state fills
		// logcat with repeated lines.
		Log.i("DadiOrderActivity", "Order.class.getState:" + state);
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	/**
	 * Returns an empty string both for null and for the literal text "null"; for example a carno
	 * set to "null" comes back as "", while "AB123" is returned unchanged.
	 */
	public String getCarno() {
		try{
			if (carno == null) {
				return "";
			}
			if (carno.equals("null")) {
				return "";
			}
		}catch(Exception e){
			e.printStackTrace();
			return "";
		}
		

		return carno;
	}

	public void setCarno(String carno) {
		this.carno = carno;
	}


	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	
	public String getTelephone() {
		return telephone;
	}

	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}


	public String getPickupPlace() {
		return pickupPlace;
	}

	public void setPickupPlace(String pickupPlace) {
		this.pickupPlace = pickupPlace;
	}

	
	

	public String getRoad() {
		return road;
	}

	public void setRoad(String road) {
		this.road = road;
	}

	public int getGender() {
		return gender;
	}

	public void setGender(int gender) {
		this.gender = gender;
	}

	public String getOnCarRoadNumber() {
		return onCarRoadNumber;
	}

	public void setOnCarRoadNumber(String onCarRoadNumber) {
		this.onCarRoadNumber = onCarRoadNumber;
	}

	public String getCrossRoad() {
		return crossRoad;
	}

	public void setCrossRoad(String crossRoad) {
		this.crossRoad = crossRoad;
	}

	public int getPersonNumber() {
		// Logs under tag zhenlong on each call; getDestn does the same.
		Log.i("zhenlong", "getPersonalNumber");
		return personNumber;
	}

	public void setPersonNumber(int personNumber) {
		this.personNumber = personNumber;
	}

	public String getLat() {
		return lat;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public String getLon() {
		return lon;
	}

	public void setLon(String lon) {
		this.lon = lon;
	}

	public String getCustomerId() {
		return customerId;
	}

	public void setCustomerId(String customerId) {
		this.customerId = customerId;
	}

	public String getDestn() {
		Log.i("zhenlong", "getDestnation");
		return destn;
	}

	public void setDestn(String destn) {
		this.destn = destn;
	}

	public String getDestnLon() {
		return destnLon;
	}

	public void setDestnLon(String destnLon) {
		this.destnLon = destnLon;
	}

	public String getDestnLat() {
		return destnLat;
	}

	public void setDestnLat(String destnLat) {
		this.destnLat = destnLat;
	}


	public String getImei() {
		return imei;
	}

	public void setImei(String imei) {
		this.imei = imei;
	}

	public String getMark() {
		return mark;
	}

	public void setMark(String mark) {
		this.mark = mark;
	}
	
	public String getOrderid() {
		return orderid;
	}

	public void setOrderid(String orderid) {
		this.orderid = orderid;
	}

	public OrderMore getOrderMore() {
		return OrderMore;
	}

	public void setOrderMore(OrderMore orderMore) {
		OrderMore = orderMore;
	}

}
