/*
 * Serializable record of one assessment of an order, tying an order id and car number to an
 * evaluation score, a complaint value, a timestamp, an assessment count and a change time. It is
 * filled either all at once through the eight-argument constructor or field by field through
 * setters, and it has no behavior beyond holding and printing these values.
 */
package net.dorlevik.hefei.beans;

import java.io.Serializable;

public class Assess implements Serializable {
	/**
	 * Fixed version id; changing it makes previously serialized Assess objects fail to
	 * deserialize.
	 */
	private static final long serialVersionUID = -5547136490013131323L;
	private int id;
	private String orderid;
	private String carNo;
	private int serviceEvaluate = 0;
	private long assTime;
	private int complain = 0;
	/**
	 * Starts at 1, so an object made with the no-argument constructor already counts one
	 * assessment.
	 */
	private int assesscount = 1; // 评价次数
	private long asschangetime=0;

	public Assess() {

	}

	public Assess(int id, String orderid, String carNo, int serviceEvaluate,
			long assTime, int complain,int assesscount,long asschangetime) {
		this.id = id;
		this.orderid = orderid;
		this.carNo = carNo;
		this.serviceEvaluate = serviceEvaluate;
		this.assTime = assTime;
		this.complain = complain;
		this.assesscount = assesscount;
		this.asschangetime = asschangetime;
	}

	@Override
	public String toString() {
		return "Assess [id=" + id + ", orderid=" + orderid + ", carNo="
				+ carNo + ", serviceEvaluate=" + serviceEvaluate + ", assTime="
				+ assTime + ", complain=" + complain + ", assesscount="
				+ assesscount + ", asschangetime=" + asschangetime + "]";
	}

	public int getComplain() {
		return complain;
	}

	public void setComplain(int complain) {
		this.complain = complain;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getOrderid() {
		return orderid;
	}

	public void setOrderid(String orderid) {
		this.orderid = orderid;
	}

	public String getCarNo() {
		return carNo;
	}

	public void setCarNo(String carNo) {
		this.carNo = carNo;
	}

	public int getServiceEvaluate() {
		return serviceEvaluate;
	}
	
	/**
	 * Returns the same raw int as getServiceEvaluate, with no conversion applied.
	 */
	public int getServiceEvaluateCH(){
		return serviceEvaluate;	
	}

	public void setServiceEvaluate(int serviceEvaluate) {
		this.serviceEvaluate = serviceEvaluate;
	}

	public long getAssTime() {
		return assTime;
	}

	public void setAssTime(long assTime) {
		this.assTime = assTime;
	}

	public int getAssesscount() {
		return assesscount;
	}

	public void setAssesscount(int assesscount) {
		this.assesscount = assesscount;
	}

	public long getAsschangetime() {
		return asschangetime;
	}

	public void setAsschangetime(long asschangetime) {
		this.asschangetime = asschangetime;
	}

}
