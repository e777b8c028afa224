package net.dorlevik.toolkit;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class GeometryUtilTest {

	/** Metres, longitude first: 0.01 degree of latitude is about 1112 m, CarOverlay's load range. */
	@Test
	public void distanceIsInMetres() {
		assertEquals(1112, GeometryUtil.distance(117.28, 31.86, 117.28, 31.87), 2);
		assertEquals(944, GeometryUtil.distance(117.28, 31.86, 117.29, 31.86), 2);
	}
}
