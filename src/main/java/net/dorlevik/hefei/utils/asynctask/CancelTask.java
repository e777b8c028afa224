/*
 * Declares an AsyncTask over Order values whose background step does no work and returns null.
 */
package net.dorlevik.hefei.utils.asynctask;

import android.os.AsyncTask;

import net.dorlevik.hefei.beans.Order;

/**
 * 取消订单
 */
public class CancelTask extends AsyncTask<Order, Void, String>{



	@Override
	protected String doInBackground(Order... params) {
		return null;
	}
}
