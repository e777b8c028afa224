/*
 * Small string helpers: an emptiness test that also counts the literal text "null" as empty, a
 * parser that turns a '#'-separated list of "lat&lon" pairs into converted map points, and a cut
 * of an address name at its first colon.
 */
package net.dorlevik.hefei.utils;

import android.util.Log;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

import net.dorlevik.toolkit.StringUtil;

public class MyStringUtil {

	public static boolean isEmpty(String str){
		boolean flag = false;
		if( str == null || str.length() == 0 || "".equals(str) || "null".equals(str) ){
			flag = true;
		}
		return flag;
	}
	
	public static List<LatLng> parseTrack(String track){
		String[] result = track.split("#");
		List<LatLng> list = null;
		// The first segment is a header that must be non-empty and not "null". Fewer than two
		// points after it gives null; "h#30.1&117.2#30.2&117.3" gives two points.
		if( !StringUtil.isEmpty(result[0]) && !"null".equals(result[0]) ){
			String[] data = new String[result.length - 1];
			list = new ArrayList<LatLng>();
			if( result.length > 2 ){
				for (int i = 1; i < result.length; i++) {
					data[i - 1] = result[i];
					list.add(gpsToBaidu(data[i-1]));
				}
			} else {
				list = null;
			}
		}
		return list;
	}
	
	private static LatLng gpsToBaidu(String data){
		String[] p = data.split("&");
		Log.i("trackdebug","p[0]:" + p[0] + ";p[1]:" + p[1]);
		double lat = Double.parseDouble(p[0]);
		double lon = Double.parseDouble(p[1]);
		Log.i("trackdebug","lat=" + lat + ";lon=" + lon);
		LatLng pt = new LatLng(lat, lon);
		return FunUtils.GpsToBaidu(pt);
	}
	
	public static String splitForAddressName( String name ){
		if( name == null || "".equals(name) || "null:null".equals(name) || "null".equals(name) ){
			return null;
		}
		String address = null;
		String[] adds = name.split(":");
		if( adds != null ){
			if( adds.length > 0 ){
				address = adds[0];
			} 
		}
		return address;
	}
}
