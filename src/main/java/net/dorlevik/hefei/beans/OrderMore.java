/*
 * Serializable bundle of extra order attributes that an Order carries through setOrderMore, linked
 * back by the string orderid and the int oid. All members are plain integer or string values with
 * getters, setters and a toString covering every field.
 */
package net.dorlevik.hefei.beans;

import java.io.Serializable;

public class OrderMore implements Serializable {
	private static final long serialVersionUID = -5547136490013131009L;

	private int id;
	private int oid;
	private String orderid;
	private int merger = 0;
	private int tips;
	private int deadPrice = 0;
	private int wait;
	private int category;

	/**
	 * merger, deadPrice and ordertype are explicitly 0, which matches Java's default for int, so
	 * every int field of a new instance starts at 0 and orderid at null.
	 */
	private int ordertype = 0;

	public OrderMore() {

	}

	@Override
	public String toString() {
		return "OrderMore [id=" + id + ", oid=" + oid + ", orderid=" + orderid
				+ ", merger=" + merger + ", tips=" + tips + ", deadPrice="
				+ deadPrice + ", wait=" + wait + ", category=" + category
				+ ", ordertype=" + ordertype + "]";
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getOid() {
		return oid;
	}

	public void setOid(int oid) {
		this.oid = oid;
	}

	public String getOrderid() {
		return orderid;
	}

	public void setOrderid(String orderid) {
		this.orderid = orderid;
	}

	public int getMerger() {
		return merger;
	}

	public void setMerger(int merger) {
		this.merger = merger;
	}

	public int getTips() {
		return tips;
	}

	public void setTips(int tips) {
		this.tips = tips;
	}

	public int getDeadPrice() {
		return deadPrice;
	}

	public void setDeadPrice(int deadPrice) {
		this.deadPrice = deadPrice;
	}

	public int getWait() {
		return wait;
	}

	public void setWait(int wait) {
		this.wait = wait;
	}

	public int getCategory() {
		return category;
	}

	public void setCategory(int category) {
		this.category = category;
	}

	public int getOrdertype() {
		return ordertype;
	}

	public void setOrdertype(int ordertype) {
		this.ordertype = ordertype;
	}
}
