/*
 * Polls the car's details for an order, about every 6 seconds, on whatever thread runs it. The car
 * is looked up by the order's car number and customer id. Each reply goes to the handler as what 0
 * under the key "tracking". Polling goes on until stop() clears the volatile running flag.
 */
package net.dorlevik.hefei.utils.asynctask;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

import net.dorlevik.hefei.beans.Order;
import net.dorlevik.hefei.utils.communication.RequestResult;
import net.dorlevik.hefei.utils.connurl.ConnUrl;
import net.dorlevik.hefei.utils.connurl.HttpClientUtil;

/**
 * 每隔一个时间间隔查询一次车辆信息，并通过handler发送出去
 */
public class TrackingTask implements Runnable {
	/**
	 * Bundle key that the receiving handler must read the reply under.
	 */
	private static final String LOCATION = "tracking";
	/**
	 * Message code the receiving handler must match.
	 */
	private static final int LOCATION_MSG_WHAT = 0;
	private Context context;
	Message msg;
	private Order order;
	private RequestResult<String> resopce;
	private Handler handler;
	volatile boolean running = true;

	public TrackingTask(Context mContext, Order mOrder, Handler mHandler) {
		this.resopce = new RequestResult<String>();
		this.context = mContext;
		this.order = mOrder;
		this.handler = mHandler;
	}

	public void stop() {
		running = false;
	}

	// 6秒搜索一次
	@Override
	public void run() {
		// The flag is checked only between rounds, so stopping can take up to one 6-second sleep;
		// interrupts are logged and the loop keeps running.
		while (running) {
			try {
				getCarLocation();
				Thread.sleep(6 * 1000);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 查询车辆信息
	 */
	private void getCarLocation() {

		try {
			Map<String, String> map = new HashMap<String, String>();
			map.put("URL",
					ConnUrl.msgGetCarInfo(order.getCarno(),
							order.getCustomerId()));
			resopce = HttpClientUtil.performWEBSERVICEOneRow(
					"queryCarByCarno.action", map, String.class,
					context);
			// A message is sent whenever a result holder comes back, even if the result inside it
			// is null.
			if (resopce != null) {
				// A local Message, used instead of the msg field.
				Message msg = new Message();
				msg.what = LOCATION_MSG_WHAT;
				Bundle data = new Bundle();
				data.putString(LOCATION, resopce.getResult());
				Log.i("appdebug", "tracking resopce.getResult() ::"
						+ resopce.getResult());
				msg.setData(data);

				handler.sendMessage(msg);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
