/*
 * Starts a Baidu LocationClient that reports positions to a Handler through MyLocationListener.
 * The two-argument constructor creates the client, registers the listener and starts it with GPS
 * on, bd09ll coordinates and a 5000 ms scan span; stopClient stops it. The one-argument
 * constructor creates no client, so stopClient then does nothing.
 */
package net.dorlevik.hefei.baidumap;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

public class MyLocation {
	private static final int LOCATIME = 5000;
	private static final String COORTYPE = "bd09ll";
	private LocationClient client;
	private LocationClientOption option;

	public MyLocation(Handler handler) {

	}

	public MyLocation(Context context, Handler handler) {
		Log.i("devlog", "MyLocation is initialize{}");
		client = new LocationClient(context);
		register(context, handler);
	}

	// 注册定位请求
	private void register(Context context, Handler handler) {
		if (!client.isStarted()) {
			// 注册自定义定位请求监听器
			client.registerLocationListener(new MyLocationListener(handler));
			// 设置客户端定位请求参数
			option = new LocationClientOption();
			// 定位参数初始化
			initLocationClientOption(option, client);
		} 
	}

	private void initLocationClientOption(LocationClientOption option, LocationClient client) {
		option.setOpenGps(true);
		option.setCoorType(COORTYPE);
		option.setScanSpan(LOCATIME);
		client.setLocOption(option);
		client.start();
	}
	
	public void stopClient() {
		if(client != null) client.stop();
	}
}
