/*
 * Serializable vertex of a city outline, with x holding longitude and y latitude.
 */
package net.dorlevik.hefei.utils.city;

import java.io.Serializable;

public class PointF implements Serializable{
	private static final long serialVersionUID = -5516982490089551323L;
	public double x;
	public double y;
}
