/*
 * Works out travel figures between two map points: the straight-line distance from the Baidu
 * DistanceUtil in whole metres, a rough time at a fixed 12 m/s, a formatted distance-and-duration
 * text, a fare and a kilometre value. Every time value is metres divided by SPEED, truncated to
 * whole seconds.
 */
package net.dorlevik.hefei.utils;

import android.content.Context;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;

import net.dorlevik.hefei.R;

public class MyDistanceUtil {

	// 平均速度12米/秒
	private static final int SPEED = 12;

	/**
	 * 获取起点到终点的距离 米
	 * 
	 * @param point1
	 * @param point2
	 * @return
	 */
	public static int getDistance(LatLng point1, LatLng point2) {
		double distance = DistanceUtil.getDistance(point1, point2);
		// The cast drops the fractional metres, so 99.9 becomes 99.
		return (int) distance;
	}

	/**
	 * 根据起始坐标获取需要时间 分钟
	 * 
	 * @param point1
	 * @param point2
	 * @return
	 */
	public static int getTime(LatLng point1, LatLng point2) {
		int distance = getDistance(point1, point2);
		int time = distance / SPEED;// 秒
		// 不足一分钟按一分钟算，余数满30秒进一分钟
		time = getMinuteBySeconds(time);
		return time;
	}
	
	/**
	 * 秒数转分钟
	 * @param seconds
	 * @return
	 */
	public static int getMinuteBySeconds(int seconds){
		int minute = 0;
		// Anything under 60 s counts as 1 minute. Otherwise the result is whole minutes, rounded
		// up when the remainder is 30 s or more: 91 s is 1 min 31 s, giving 2, while 83 s stays at
		// 1.
		if( seconds < 60 ){
			minute = 1;
		} else {
			minute = seconds / 60; //按分钟算
			int second = seconds % 60;//秒
			if( second >= 30 ){
				minute = minute + 1;
			}
		}
		
		return minute;
	}

	/**
	 * 根据起始坐标返回距离，时长
	 * 
	 * @param point1
	 * @param point2
	 * @return
	 */
	public static String getDistanceAndTime(Context context, LatLng point1, LatLng point2) {
		String strHour = context.getString(R.string.location_hour);
		String strMunite = context.getString(R.string.location_munite);
		String strSecond = context.getString(R.string.location_second);
		String result = context.getString(R.string.location_distance);
		int meter = getDistance(point1, point2);// 米
		int time = meter / SPEED;// 秒

		String strResult = null;

		// 0 or 1 s shows a fixed arrival text. Otherwise the location_distance template is filled
		// with the metre count and the duration: for example 5000 m is 416 s, shown as 6 minutes
		// 56 seconds.
		if ( time <= 1) {
			strResult = "车辆已到达";
		} else if ( time > 1 && time <= 60) {
			strResult = String.format(result, meter, time + strSecond);
		} else if ( time <= (60 * 60) && time > 60 ) {
			int munite = time / 60;
			int second = time % 60;
			strResult = String.format(result, meter, munite + strMunite + second + strSecond);
		} else if (time > (60 * 60)) {
			int hour = time / (60 * 60);
			int munite = (time % (60 * 60)) / 60;
			int second = (time % (60 * 60)) % 60;
			strResult = String.format(result, meter, hour + strHour
					+ munite + strMunite + second + strSecond);
		}

		return strResult;
	}

	/**
	 * 根据公里来计算费用
	 * 起步公里数：2.5
	 * 起步价：6元
	 * 超过公里数费用：1.2
	 * @param distance
	 * @return
	 */
	public static float getMoney(float distance) {
		float money = 0;
		if( distance != 0 ){
			if( distance <= 2.5 ){
				money = 6;
			} else {
				// Above 2.5 km the fare is 6 plus 1.2 per extra km, rounded to one decimal: 3.3 km
				// gives 6.96, which becomes 69.6, rounds to 70, and returns 7.0.
				Float d = (float) (6 + ( (distance - 2.5) * 1.2 ));
				d = d * 10;
				int m = Math.round(d);
				money = m / (float) 10;
			}
		}
		return money;
	}
	
	/**
	 * 米转成公里
	 * @param distance
	 * @return
	 */
	public static float getKMDistance(int distance){
		float result = 0;
		if( distance == 0 ){
			result = 0;
		} else {
			// The integer division by 100 truncates before Math.round runs, so 1550 m gives 15 and
			// the method returns 1.5.
			Float d = (float) (distance / 100);
			int m = Math.round(d);
			result = m / (float) 10;
		}
		return result;
	}
}
