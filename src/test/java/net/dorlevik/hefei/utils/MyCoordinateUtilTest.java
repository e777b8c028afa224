/*
 * Round-trips a point in Hefei through the conversions and measures each gap in metres with
 * MyDistanceUtil. The Baidu point must lie more than 500 m away, the way back must land within 5
 * m, and the route through GCJ-02 must match the direct one within 1 m.
 */
package net.dorlevik.hefei.utils;

import static org.junit.Assert.assertTrue;

import com.baidu.mapapi.model.LatLng;

import org.junit.Test;

/** GPS and GCJ-02 points go to the map's BD-09 and the app's own inverses bring them back. */
public class MyCoordinateUtilTest {
    @Test
    public void toBaiduAndBack() {
        LatLng gps = new LatLng(31.8830, 117.3096);
        LatLng baidu = MyCoordinateUtil.WGS84ToBaidu09(gps);
        assertTrue(MyDistanceUtil.getDistance(gps, baidu) > 500);
        assertTrue(MyDistanceUtil.getDistance(gps, MyCoordinateUtil.Baidu09ToWGS84(baidu)) <= 5);

        LatLng mars = MyCoordinateUtil.WGS84ToGCJ02(gps);
        LatLng fromMars = MyCoordinateUtil.GCJ02ToBaidu09(mars);
        assertTrue(MyDistanceUtil.getDistance(baidu, fromMars) <= 1);
        assertTrue(MyDistanceUtil.getDistance(mars, MyCoordinateUtil.Baidu09ToGCJ02(fromMars)) <= 1);
    }
}
