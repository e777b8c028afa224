package net.dorlevik.hefei.utils;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;

/**
 * 坐标转换工具类
 * 
 * 1、WGS84：
 * 说明：The WGS 84 Datum     is, &quot;at the epoch 1984.0,     conventionally coincident with the GRS 80 Datum.&quot;
 * 应用：GPS，Google Earth
 * 坐标系：地心坐标系、地理坐标系、世界大地坐标系、WGS84坐标系
 * 特点：GPS相对原始的坐标
 * 
 * 2、GCJ02：
 * 说明：the agency that manages China's surveying and mapping requires that all published maps (and the like)
 * using this coordinate system. This&quot;Mars Coordinate System&quot; is based on encryption of the WGS 84 Datum.
 * 应用：国测局、国内互联网地图服务商（Google、高德、搜搜等）、手机
 * 坐标系：GCJ02坐标系
 * 特点：中国国家保密局规定，所有在中国销售的电子地图都需要使用GCJ-02坐标系（或使用BD－09坐标系），GCJ-02在WGS-84基础上进行非线性偏移
 * 
 * 3、BD09：
 * 说明：to provide the lat/lon data of the POI to third party developers. The BD09Maps coordinate system were
 * involved by adding instances of circuitous offsets based upon the existing GCJ Maps coordinate system.
 * 应用：百度地图、搜狗地图SOSOMAP
 * 坐标系：BD0911坐标系
 * 特点：百度坐标系，在GCG002上再次进行加密
 * 
 *
 */
public class MyCoordinateUtil {

	static double pi = 3.14159265358979324;
	static double a = 6378245.0;
	static double ee = 0.00669342162296594323;
	static double x_pi = 3.14159265358979324 * 3000.0 / 180.0;

	/**
	 * This is a rough bounding box. The WGS84/GCJ02 conversions return points outside it
	 * unchanged.
	 */
	private static boolean outOfChina(double lat, double lon) {
		if (lon < 72.004 || lon > 137.8347)
			return true;
		if (lat < 0.8293 || lat > 55.8271)
			return true;
		return false;
	}

	// 返回的是偏移量，不是转换后的坐标
	private static LatLng Transform(LatLng point) {
		// Offsets are computed relative to the origin 105°E, 35°N.
		double x = point.longitude - 105.0, y = point.latitude - 35.0; 

		double _lat = TransformLat(x, y);
		double _lon = TransformLon(x, y);
		double _radLat = point.latitude / 180.0 * pi;

		double _magic = Math.sin(_radLat);
		_magic = 1 - ee * _magic * _magic;

		double _sqrtMagic = Math.sqrt(_magic);
		// Turns the offsets, in the units of a, into degrees. Latitude is divided by the meridian
		// radius a(1-ee)/(1-ee·sin²φ)^1.5. Longitude is divided by the parallel radius
		// a/√(1-ee·sin²φ)·cosφ.
		_lat = (_lat * 180.0) / ((a * (1 - ee)) / (_magic * _sqrtMagic) * pi);
		_lon = (_lon * 180.0) / (a / _sqrtMagic * Math.cos(_radLat) * pi);

		return new LatLng(_lat, _lon);
	}

	private static double TransformLat(double lonX, double latY) {
		double _ret = -100.0 + 2.0 * lonX + 3.0 * latY + 0.2 * latY * latY
				+ 0.1 * lonX * latY + 0.2 * Math.sqrt(Math.abs(lonX));
		_ret += (20.0 * Math.sin(6.0 * lonX * pi) + 20.0 * Math
				.sin(2.0 * lonX * pi)) * 2.0 / 3.0;
		_ret += (20.0 * Math.sin(latY * pi) + 40.0 * Math.sin(latY / 3.0 * pi)) * 2.0 / 3.0;
		_ret += (160.0 * Math.sin(latY / 12.0 * pi) + 320 * Math.sin(latY
				* pi / 30.0)) * 2.0 / 3.0;
		return _ret;
	}

	private static double TransformLon(double lonX, double latY) {
		double _ret = 300.0 + lonX + 2.0 * latY + 0.1 * lonX * lonX + 0.1
				* lonX * latY + 0.1 * Math.sqrt(Math.abs(lonX));
		_ret += (20.0 * Math.sin(6.0 * lonX * pi) + 20.0 * Math
				.sin(2.0 * lonX * pi)) * 2.0 / 3.0;
		_ret += (20.0 * Math.sin(lonX * pi) + 40.0 * Math.sin(lonX / 3.0 * pi)) * 2.0 / 3.0;
		_ret += (150.0 * Math.sin(lonX / 12.0 * pi) + 300.0 * Math.sin(lonX
				/ 30.0 * pi)) * 2.0 / 3.0;
		return _ret;
	}
	
	/**
	 * 根据经纬度判断是否此区域，经度范围77.752～135.032；纬度范围17.6188～53.6868；
	 * @param lat
	 * @param lon
	 * @return
	 */
	public static boolean locationRoad(double lat, double lon){
		// This box is tighter than the one in outOfChina, and all of its edges are inclusive.
		double lon_max = 135.032, lat_max = 53.6868, lon_min = 77.752, lat_min = 17.6188;
		double lats = lat, lons = lon;
		if((lons > lon_max) || (lons < lon_min)){
			return false;
		}
		if((lats > lat_max) || (lats < lat_min)){
			return false;
		}
		
		return true;
	}
	

	/**
	 * Mars（人测、火星）to GPS
	 * @param point
	 * @return
	 */
	public static LatLng GCJ02ToWGS84(LatLng point) {
		if (outOfChina(point.latitude, point.longitude)) {
			return point;
		}

		LatLng transPoint = Transform(point);
		// The offset is evaluated at the GCJ-02 input rather than at the unknown WGS-84 point. The
		// inverse is therefore a single-step approximation, not an exact round trip of
		// WGS84ToGCJ02.
		double mLat = point.latitude - transPoint.latitude;
		double mLon = point.longitude - transPoint.longitude;
		LatLng pt = new LatLng(mLat, mLon);

		return pt;
	}

	/**
	 * GPS to Mars
	 * @param point
	 * @return
	 */
	public static LatLng WGS84ToGCJ02(LatLng point) {
		if (outOfChina(point.latitude, point.longitude)) {
			return point;
		}

		LatLng transPoint = Transform(point);
		double mLat = point.latitude + transPoint.latitude;
		double mLon = point.longitude + transPoint.longitude;
		LatLng pt = new LatLng(mLat, mLon);

		return pt;
	}
	
	/**
	 * Mars to Baidu
	 * @param point
	 * @return
	 */
	public static LatLng GCJ02ToBaidu09(LatLng point){
		CoordinateConverter converter = new CoordinateConverter();
		// COMMON is the Baidu SDK's type for GCJ-02 input. The SDK does this conversion, not the
		// formulas above.
		converter.from(CoordinateConverter.CoordType.COMMON);
		// point待转换坐标
		converter.coord(point);
		LatLng desLatLng = converter.convert();

		return desLatLng;
	}
	
	/**
	 * Baidu to Mars
	 * @param point
	 * @return
	 */
	public static LatLng Baidu09ToGCJ02(LatLng point) {
		   // Reverses the Baidu shift. First it subtracts the fixed 0.0065/0.006 offset, then it
		   // removes the small radius and angle perturbations in polar form, then it goes back to
		   // lon/lat.
		   double x = point.longitude - 0.0065;
		   double y = point.latitude - 0.006;
		   double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * x_pi);
		   double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * x_pi);
		   double lon = z * Math.cos(theta);
		   double lat = z * Math.sin(theta);

		   return new LatLng(lat, lon);
	}
	
	/**
	 * GPS to Baidu
	 * @param point
	 * @return
	 */
	public static LatLng WGS84ToBaidu09(LatLng point) {
		CoordinateConverter converter = new CoordinateConverter();
		converter.from(CoordinateConverter.CoordType.GPS);
		// point待转换坐标
		converter.coord(point);
		LatLng desLatLng = converter.convert();

		return desLatLng;
	}

	/**
	 * Baidu to GPS
	 * @param point
	 * @return
	 */
	public static LatLng Baidu09ToWGS84(LatLng point) {
		// Chains two approximations, so their errors add up. Outside the outOfChina box the result
		// stays in GCJ-02.
		LatLng mars = Baidu09ToGCJ02(point);
		return GCJ02ToWGS84(mars);
	}
	
}
