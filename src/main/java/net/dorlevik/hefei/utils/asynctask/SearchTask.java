/*
 * Polls the server for an order's state on whatever thread runs it, roughly every 6 seconds. Each
 * reply goes to the handler as what 2 under the key "search". Polling goes on until stop() clears
 * the running flag. searchForCar counts the seconds searched in steps of 6.
 */
package net.dorlevik.hefei.utils.asynctask;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.util.HashMap;
import java.util.Map;

import net.dorlevik.hefei.beans.Order;
import net.dorlevik.hefei.utils.communication.RequestResult;
import net.dorlevik.hefei.utils.connurl.ConnUrl;
import net.dorlevik.hefei.utils.connurl.HttpClientUtil;

/**
 * 搜索车辆
 */
public class SearchTask implements Runnable{

	private Context context;
	Message msg;
	private Order order;
	private int searchForCar = 0;
	private RequestResult<String> resopce;
	private Handler handler;
	/**
	 * Volatile so that a stop() call from another thread is seen by the polling loop.
	 */
	volatile boolean running = true;
	
	public SearchTask(Context mContext,Handler mHandler,Order mOrder){
		this.resopce = new RequestResult<String>();
		this.context=mContext;
		this.handler = mHandler;
		this.order = mOrder;
	}
	
	public void stop(){
		running = false;
	}
	
	public boolean getRuning(){
		return running;
	}
	
	//6秒搜索一次
	@Override
	public void run() {
		// The flag is checked only between rounds, so a stop during the sleep takes effect up to 6
		// seconds later; an interrupted sleep is logged and the loop goes on.
		while(running){
			try {
				queryOrderState();
				Thread.sleep(6 * 1000);
				
				// Added only after a full sleep, so three rounds give 18; an interrupt skips the
				// increment.
				searchForCar += 6;
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	}

	private void queryOrderState(){
		
		Bundle data = new Bundle();
		// A new Message each round, because a message passed to sendMessage belongs to the
		// handler's queue.
		msg = new Message();
		
		// A failure before sendMessage sends nothing for that round.
		try {
			
			Map<String,String> mapstate = new HashMap<String,String>();
			mapstate.put("URL", ConnUrl.msgGetOrderState(order.getOrderid()));
			resopce = HttpClientUtil.performWEBSERVICEOneRow("OrderformByState.action", mapstate, String.class,context);
			data.putSerializable("search", resopce.getResult());
			msg.what = 2;
			msg.setData(data);
			handler.sendMessage(msg);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public int getSearchForCar() {
		return searchForCar;
	}

	public void setSearchForCar(int searchForCar) {
		this.searchForCar = searchForCar;
	}
	
	
	
}
