/*
 * Forwards each non-null location fix to the Handler as a new message with what 0 and a Bundle
 * holding "lat", "lng" and "radius"; a null fix is dropped. The Handler passed in must not be
 * null.
 */
package net.dorlevik.hefei.baidumap;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.model.LatLng;

public class MyLocationListener implements BDLocationListener {
	private static final int MSG_WHAT = 0; 
	private Handler handler;
	public MyLocationListener(Handler handler) {
		this.handler = handler;
	}
	@Override
	public void onReceiveLocation(BDLocation location) {
		if (location != null) {
			Message msg = new Message();
			LatLng ll =  new LatLng(location.getLatitude(), location.getLongitude());
			Bundle data = new Bundle();
			data.putDouble("lat", ll.latitude);
			data.putDouble("lng", ll.longitude);
			data.putFloat("radius", location.getRadius());
			msg.setData(data);
			msg.what = MSG_WHAT;
			handler.sendMessage(msg);
		}
	}
}
