/*
 * Asks the server for empty cars near a map point and passes the outcome to the caller's Handler.
 * getEmptyCarsNearby first runs checkIsAllowedLoadEmptyCarNearby. It then fills a reused EmptyCar
 * with the customer id, the radius and the point converted by FunUtils.baiduToGoogle, and posts
 * the request on an AsyncTask. The static nearByCarNow flag and LAST_LOAD_TIME are shared by all
 * instances, which blocks a new request while one is in flight and spaces starts at least 500 ms
 * apart.
 */
package net.dorlevik.hefei.baidumap;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.baidu.mapapi.model.LatLng;

import java.util.HashMap;
import java.util.Map;

import net.dorlevik.hefei.StaticValues;
import net.dorlevik.hefei.beans.EmptyCar;
import net.dorlevik.hefei.beans.status.AppStatus;
import net.dorlevik.hefei.database.manager.UserInfoManager;
import net.dorlevik.hefei.utils.FunUtils;
import net.dorlevik.hefei.utils.communication.RequestResult;
import net.dorlevik.hefei.utils.connurl.ConnUrl;
import net.dorlevik.hefei.utils.connurl.HttpClientUtil;
import net.dorlevik.toolkit.GeometryUtil;
import net.dorlevik.toolkit.StringUtil;

/**
 * 用于获取附近的空载的车
 */
public class CarOverlay {
	private Handler handler;
	private Context context;
	private EmptyCar car;
	RequestResult<String> resopce;

	public CarOverlay(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
	}

	/**
	 * nearByCarNow stays true from onPreExecute to onPostExecute; LAST_LOAD_TIME holds the start
	 * of the last allowed request.
	 */
	private static boolean nearByCarNow = false;
	private static long LAST_LOAD_TIME = 0L;

	// 判断是否允许加载附近空车
	public boolean checkIsAllowedLoadEmptyCarNearby(AppStatus status, LatLng point, LatLng lastPoint) {
		Log.i("devlog", "checkIsAllowedLoadEmptyCarNearby");
		if (!StaticValues.isNetConnected) {
			Log.i("devlog", "StaticValues.isNetConnected");
			return false;
		}
		if (status == AppStatus.COMMON_SEARCHING_FOR_CAR) {
			Log.i("devlog", "status == AppStatus.COMMON_SEARCHING_FOR_CAR");
			return false;
		}
		// Non-positive coordinates count as no fix, so a point with a negative latitude or
		// longitude is also rejected.
		if(point==null || point.latitude<=0 || point.longitude<=0) {
			Log.i("devlog", "point == null || point.latitude <= 0 || point.longitude <= 0");
			return false;
		}
		if (nearByCarNow) {
			Log.i("devlog", "nearByCarNow");
			return false;
		}
		Double d = GeometryUtil.distance(point.longitude, point.latitude, 
						lastPoint.longitude, lastPoint.latitude);
		Log.i("devtrace--point", "point.longitude"+point.longitude);
		Log.i("devtrace--point", "point.latitude"+point.latitude);
		Log.i("devtrace--lastpoint", "point.longitude"+point.longitude);
		Log.i("devtrace--lastpoint", "point.latitude"+point.latitude);
		if (d < 100) {
			Log.d("devlog", "GeometryUtil.distance");
			return false;
		}
		if (d > 2000) {
			Log.i("devlog", "d > 2000");
			return false;
		}
		if (System.currentTimeMillis() - LAST_LOAD_TIME < 500) {
			Log.i("devlog", "System.currentTimeMillis()");
			return false;
		}
		return true;
	}

	/*
	 * 获取附近车辆信息
	 */
	public void getEmptyCarsNearby(AppStatus status, LatLng point, LatLng lastPoint) {

		Log.i("devlog", "getEmptyCarsNearby");
		if (!checkIsAllowedLoadEmptyCarNearby(status, point, lastPoint)) {
			Log.i("devtrace---status", ""+status);
			Log.i("devtrace---emptypoint", ""+point);
			Log.i("devtrace---emptylastPoint", ""+lastPoint);
			Log.i("devlog", "不允许加载空车");
			return;
		}
		// The time is stamped before the request starts, so the 500 ms spacing counts from the
		// start, not the finish.
		LAST_LOAD_TIME = System.currentTimeMillis();
		// The EmptyCar is created once per instance and reused, so the customer id is read only on
		// first use.
		if (car == null) {
			car = new EmptyCar();
			car.setCustomerId(UserInfoManager.getInstance().queryOnly().getCustomerId());
		}
		car.setRadius(StaticValues.RADIUS);
		// The server receives the point converted by FunUtils.baiduToGoogle, not the Baidu
		// coordinates.
		LatLng lng = FunUtils.baiduToGoogle(point);
		car.setLat(lng.latitude);
		car.setLon(lng.longitude);

		new AsyncTask<Void, Void, String>() {

			protected void onPreExecute() {
				nearByCarNow = true;
			}

			// Any exception is printed and yields null, which onPostExecute reports the same way
			// as an empty answer.
			protected String doInBackground(Void... params) {
				Log.i("devlog", "load car do in backgroud...");
				Map<String, String> map = new HashMap<String, String>();
				resopce = null;
				try {
					map.put("URL", ConnUrl.msgNearEmptyCar(car));
					Log.i("devtrace--car", "car"+String.valueOf(car));
					resopce = HttpClientUtil.performWEBSERVICEOneRow("regionSeekCar.action", map, String.class,
							context);
				} catch (Exception e) {
					e.printStackTrace();
				}
				return resopce == null ? null : resopce.getResult();
			}

			protected void onPostExecute(String result) {
				Log.i("devlog", "result:::" + result);
				nearByCarNow = false;
				// The flag is cleared first so the next call can pass. Message 101 reports no
				// result (null, empty or "-1"); otherwise message 100 carries the raw response
				// under "carlist".
				if (StringUtil.isEmpty(result) || result.equals("-1")) {
					handler.sendEmptyMessage(101);
				} else {
					Bundle bundle = new Bundle();
					bundle.putString("carlist", result);
					Message msg = new Message();
					msg.what = 100;
					msg.setData(bundle);
					handler.sendMessage(msg);
				}
			}

		}.execute();
	}
}
