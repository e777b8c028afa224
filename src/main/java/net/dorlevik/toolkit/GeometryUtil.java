/*
 * Computes surface distances on a sphere with the earth's mean radius in metres.
 */
package net.dorlevik.toolkit;

/**
 * Distances on the earth's surface.
 */
public class GeometryUtil {

	private static final double EARTH_RADIUS = 6371000;

	/** Great-circle distance in metres between two points given in degrees, longitude first. */
	public static double distance(double lon1, double lat1, double lon2, double lat2) {
		double dLat = Math.toRadians(lat2 - lat1);
		double dLon = Math.toRadians(lon2 - lon1);
		// Haversine term. Two points one degree of latitude apart give about 111,195 m.
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2))
				* Math.sin(dLon / 2) * Math.sin(dLon / 2);
		// Math.min keeps rounding from pushing the asin argument past 1, which would give NaN for
		// nearly opposite points.
		return 2 * EARTH_RADIUS * Math.asin(Math.min(1, Math.sqrt(a)));
	}
}
