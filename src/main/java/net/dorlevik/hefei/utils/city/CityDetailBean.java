/*
 * Serializable record for one city in the city list. It holds an id and name, the ip and port used
 * to build the city's service URL, price-related numbers, and an ordered list of vertices
 * outlining the city's area. VersionUpdate fills it field by field from the decrypted list file
 * and tests map points against its vertices. The constructor and setters store the references they
 * receive, so the points list is shared with whoever passed it in.
 */
package net.dorlevik.hefei.utils.city;

import java.io.Serializable;
import java.util.List;

public class CityDetailBean implements Serializable{
	
	private static final long serialVersionUID = -5544682490089551323L;

	/**
	 * Every field except points is listed.
	 */
	@Override
	public String toString() {
		return "CityDetailBean [id=" + id + ", name=" + name + ", ip=" + ip
				+ ", port=" + port + ", sharing=" + sharing + ", fixprice="
				+ fixprice + ", initial=" + initial + ", liverys=" + liverys
				+ ", unitprice=" + unitprice + ", unitkm=" + unitkm
				+ ", plolygon=" + plolygon + "]";
	}
	/**
	 * The file parser uses this constructor and then calls the setters. points stays null when a
	 * city record has no vertex fields, and such a city never contains any point.
	 */
	public CityDetailBean() {};
	public CityDetailBean(String id, String name, String ip, String port,
			int sharing, int fixprice, double initial, double liverys,
			double unitprice, double unitkm, int plolygon,
			List<PointF> points) {
		super();
		this.id = id;
		this.name = name;
		this.ip = ip;
		this.port = port;
		this.sharing = sharing;
		this.fixprice = fixprice;
		this.initial = initial;
		this.liverys = liverys;
		this.unitprice = unitprice;
		this.unitkm = unitkm;
		this.plolygon = plolygon;
		this.points = points;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getIp() {
		return ip;
	}
	public void setIp(String ip) {
		this.ip = ip;
	}
	public String getPort() {
		return port;
	}
	public void setPort(String port) {
		this.port = port;
	}
	public int getSharing() {
		return sharing;
	}
	public void setSharing(int sharing) {
		this.sharing = sharing;
	}
	public int getFixprice() {
		return fixprice;
	}
	public void setFixprice(int fixprice) {
		this.fixprice = fixprice;
	}
	public double getInitial() {
		return initial;
	}
	public void setInitial(double initial) {
		this.initial = initial;
	}
	public double getLiverys() {
		return liverys;
	}
	public void setLiverys(double liverys) {
		this.liverys = liverys;
	}
	public double getUnitprice() {
		return unitprice;
	}
	public void setUnitprice(double unitprice) {
		this.unitprice = unitprice;
	}
	public double getUnitkm() {
		return unitkm;
	}
	public void setUnitkm(double unitkm) {
		this.unitkm = unitkm;
	}
	public int getPlolygon() {
		return plolygon;
	}
	public void setPlolygon(int plolygon) {
		this.plolygon = plolygon;
	}
	public List<PointF> getPoints() {
		return points;
	}
	public void setPoints(List<PointF> points) {
		this.points = points;
	}
	private String id;
	private String name;
	private String ip;
	private String port;
	private int sharing; // 城市是否共享
	private int fixprice;
	private double initial;
	private double liverys;
	private double unitprice;
	private double unitkm;
	/**
	 * Parsed from field index 10 of a city record; the containment check does not use it and reads
	 * points alone.
	 */
	private int plolygon;
	/**
	 * Vertices in order, with x as longitude and y as latitude; the last vertex joins back to the
	 * first. Null when the record has none.
	 */
	private List<PointF> points;
}
