/*
 * Polls the server every five seconds for the state of one order and reacts when that state
 * changes. onStartCommand reads the order id from the start intent's "dorlevik" extra, loads the
 * Order through OrderManager and starts a StateThread. That thread calls getState, which makes a
 * blocking web request and posts the reply to the handler. The handler reads the reply's leading
 * number and sets app.status. For cancelled or completed orders it also saves the new state, stops
 * the thread and stops the service. Other code can read the static orderId and isRunning.
 */
package net.dorlevik.hefei.service;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import net.dorlevik.hefei.EasyApplication;
import net.dorlevik.hefei.beans.Order;
import net.dorlevik.hefei.beans.status.AppStatus;
import net.dorlevik.hefei.beans.status.OrderStatus;
import net.dorlevik.hefei.database.manager.OrderManager;
import net.dorlevik.hefei.utils.communication.Parameters;
import net.dorlevik.hefei.utils.connurl.ConnUrl;
import net.dorlevik.hefei.utils.connurl.HttpClientUtil;
import net.dorlevik.toolkit.StringUtil;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

// 訂單狀態改變的接口
public class OrderStateService extends Service
{
	private static final Logger logger = LoggerFactory
			.getLogger(OrderStateService.class);

	public EasyApplication app;
	private Order order;
	
	private static final boolean DEBUG = true;


	
	/**
	 * This is the Bundle key for the raw reply, and the same string names the order id extra in
	 * the start intent.
	 */
	private static final String STATE_KEY = "dorlevik";
	
	private static final int STATE_QUERY = 1;
	
	/**
	 * Because orderId is static, a sticky restart that delivers a null intent keeps polling the
	 * last order id.
	 */
	public static String orderId = null;

    
	/**
	 * The handler is built when the service is constructed on the main thread, so replies,
	 * app.status changes and database updates are handled there, not on the polling thread.
	 */
	private Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			if (msg.what == STATE_QUERY)
			{
				Bundle data = msg.getData();
				String result = (String) data.get(STATE_KEY);
				
				Log.i("zhenlong", "result:"+result );
				
				if (StringUtil.isEmpty(result) || result.equals("-1") || result.equals(Parameters.responseType.NO_INTERNET))
				{
					// 查詢失敗，等待5秒後再次查詢
					return;
				}
				// For a reply such as "3&x", info[0] is "3" and state 3 is compared with
				// OrderStatus ordinals, so reordering that enum changes the meaning of every
				// reply.
				String[] info = result.split("&");
				if (info == null || info.length < 1)
				{
					// 查詢失敗，等待5秒後再次查詢
					return;
				}
				
				int state = Integer.parseInt(info[0]);
				Log.i("zhenlong","state=="+state);
				// All three cancellation states are stored as CANCEL_CONFIRMED.
				if (state == OrderStatus.CANCEL_CONFIRMED.ordinal()|| state == OrderStatus.FREEED.ordinal()
						|| state == OrderStatus.CANCELLING.ordinal())
				{
					// 您的訂單被取消
					app.status = AppStatus.CANCELD;
					order.setState(OrderStatus.CANCEL_CONFIRMED.ordinal());
					OrderManager.getInstance().update(order);
					// The worker only sees the stop flag after its current sleep ends, so it can
					// post one more reply.
					if(thread!=null){
						 thread.stop();
					}
					stopSelf();
					
				}
				// Boarding changes only app.status, and polling continues.
				if(state==OrderStatus.CUSTOMER_GOTON.ordinal()){
					// 乘客已經上車
					app.status = AppStatus.GET_ON;
					
					
				}
				if (state == OrderStatus.COMPLATED.ordinal())
				{
					// 您的訂單已完成
					app.status = AppStatus.FINISH;
					order.setState(OrderStatus.COMPLATED.ordinal());
					OrderManager.getInstance().update(order);
					 if(thread!=null){
						 thread.stop();
					}
					stopSelf();
				}
			}
		}
	};

	
	

	@Override
	public IBinder onBind(Intent intent)
	{
		return null;
	}

	@Override
	public void onCreate()
	{
			 logger.info("onCreate");
			 Log.i("zhenlong", "onCreat{}");
		app = (EasyApplication) getApplication();
	}

	@Override
	public void onStart(Intent intent, int startId)
	{

	}

	private StateThread thread;
	private static boolean isRunning=false;
	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		Log.i("zhenlong", "intent   flag   startID"+flags+"："+startId);
		
		
		isRunning=true;
		if(intent==null){
			Log.w("zhenlong", "intent is null{}");
		}
		if(intent!=null){
		 orderId = intent.getExtras().getString("dorlevik");
		Log.i("zhenlong", "orderId:"+orderId);
		}
		
		if (orderId != null)
		{
			logger.debug("orderId= {}", orderId);

			// 查詢訂單
			order = OrderManager.getInstance().queryByOrderId(orderId);
			// Each start replaces any earlier poller: the old thread is told to stop and a new one
			// starts, so starting again with another order id moves polling to that order.
			if (thread != null)
			{
				// 中断线程
				thread.stop();
			}
			thread = new StateThread();
			new Thread(thread).start();
		}
		return START_STICKY;
	}

	/**
	 * Runs on the polling thread. Any exception, including a network failure, is printed and no
	 * message is sent, so the next pass of the loop just tries again.
	 */
	private void getState()
	{

		Bundle data = new Bundle();

		Message msg = new Message();

		try
		{
			Map<String, String> mapstate = new HashMap<String, String>();

			// The URL is rebuilt from the current static orderId on every poll.
			mapstate.put("URL", ConnUrl.msgGetOrderState(orderId));

			data.putSerializable(STATE_KEY, (Serializable) HttpClientUtil
					.performWEBSERVICEOneRow("OrderformByState.action", mapstate,
							String.class, OrderStateService.this).getResult());

			msg.what = STATE_QUERY;

			msg.setData(data);
			handler.sendMessage(msg);

		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	@Override
	public void onDestroy()
	{
		if(thread!=null){
		 thread.stop();
	  }
		// isRunning is cleared only after the thread is told to stop, so isRunning() reports false
		// once polling is ending.
		isRunning=false;
		super.onDestroy();
	}

	public static boolean  isRunning(){
		return isRunning;
	}
	private class StateThread implements Runnable
	{
		/**
		 * The flag is volatile so that a stop() call from the main thread is seen by the loop. An
		 * interrupt is only printed, and the loop keeps going.
		 */
		volatile boolean running = true;

		public void stop()
		{

			running = false;

		}

		public void run()
		{

			while (running)
			{
				try
				{
					Log.i("zhenlong", "running and running");
					getState();
					Thread.sleep(5000);
				} catch (InterruptedException e)
				{
					e.printStackTrace();
				}
			}
		}

	}
}
