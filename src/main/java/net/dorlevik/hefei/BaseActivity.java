/*
 * Base activity that gives subclasses a shared progress dialog, a Wi-Fi signal grading, and two
 * background tasks that query or cancel an order over HTTP. onCreate must run before showProgress
 * or progressDismiss, since it builds the dialog and caches the application object. Each task
 * shows the dialog before its request and dismisses it afterwards. It then passes the result map
 * to onResult, which subclasses override to act on the outcome.
 */
package net.dorlevik.hefei;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

import net.dorlevik.hefei.beans.Order;
import net.dorlevik.hefei.beans.status.NetStatus;
import net.dorlevik.hefei.utils.connurl.ConnUrl;
import net.dorlevik.hefei.utils.connurl.HttpClientUtil;

public class BaseActivity extends Activity {
	private ProgressDialog dialog;
	protected EasyApplication app;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Cast to EasyApplication, so the manifest must declare that class as the application;
		// subclasses read the city and the status through this field.
		app = (EasyApplication) this.getApplication();
		dialog = new ProgressDialog(this);
	}

	protected void showProgress(String text) {
		dialog.setMessage(text);
		dialog.show();
	}

	protected void progressDismiss() {
		dialog.dismiss();
	}

	/**
	 * Grades the current Wi-Fi RSSI in dBm. Above -50 up to 0 is STRONG, -50 down to just above
	 * -70 is NORMAL, and -70 or lower is WEAK; for example, -60 gives NORMAL. With no connection
	 * info, or a positive reading that matches no branch, the initial WEAK is returned.
	 */
	protected NetStatus getNetStatus() {
		NetStatus netStatus = NetStatus.WEAK;

		WifiManager wifi_service = (WifiManager) getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifiInfo = wifi_service.getConnectionInfo();
		if (wifiInfo != null) {
			int status = wifiInfo.getRssi();
			Log.i("monitor", "netStatus:" + status);

			if (status > -50 && status <= 0) {
				netStatus = NetStatus.STRONG;
			} else if (status <= -50 && status > -70) {
				netStatus = NetStatus.NORMAL;
			} else if (status <= -70) {
				netStatus = NetStatus.WEAK;
			}

		}
		return netStatus;
	}

	protected class StateTask extends
			AsyncTask<Order, Void, HashMap<String, String>> {

		@Override
		protected void onPreExecute() {
			showProgress(getString(R.string.baidu_map_is_loading));
		}

		@Override
		protected HashMap<String, String> doInBackground(Order... params) {

			Map<String, String> mapState = new HashMap<String, String>();
			Map<String, String> map = new HashMap<String, String>();
			map.put("orderId", params[0].getOrderid());
			try {
				mapState.put("URL",
						ConnUrl.msgGetOrderState(params[0].getOrderid()));

				map.put("result", (String) HttpClientUtil.performWEBSERVICEOneRow(
						"OrderformByState.action", mapState, String.class,
						BaseActivity.this).getResult());
			} catch (Exception e) {
				e.printStackTrace();
				// On any failure this task hands null to onResult, so overriding subclasses must
				// check for null before reading orderId or result.
				map = null;
			}

			return (HashMap<String, String>) map;
		}

		@Override
		protected void onPostExecute(HashMap<String, String> result) {
			progressDismiss();
			onResult(result);
		}

		protected void onResult(HashMap<String, String> result) {

		}
	}

	protected class CancelTask extends
			AsyncTask<Order, Void, HashMap<String, String>> {

		@Override
		protected void onPreExecute() {
			showProgress(getString(R.string.baidu_map_is_cacelling));
		}

		@Override
		protected HashMap<String, String> doInBackground(Order... params) {

			Map<String, String> mapcan = new HashMap<String, String>();
			// On return the map holds orderId and result, where result is the response body cast
			// to String.
			Map<String, String> map = new HashMap<String, String>();
			map.put("orderId", params[0].getOrderid());

			try {

				mapcan.put("URL",
						ConnUrl.msgOrderCancel(params[0].getOrderid(), 1));
			} catch (Exception e) {
				e.printStackTrace();

			}
			map.put("result", (String) HttpClientUtil.performWEBSERVICEOneRow(
					"orderCancelPhone.action", mapcan, String.class,
					BaseActivity.this).getResult());

			return (HashMap<String, String>) map;
		}

		@Override
		protected void onPostExecute(HashMap<String, String> result) {
			progressDismiss();
			onResult(result);
		}

		protected void onResult(HashMap<String, String> result) {

		}
	}

}
