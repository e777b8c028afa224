/*
 * Fetches the driver's track for one order on a background thread. A usable reply goes to the
 * handler on the UI thread as what 1 under the key "track". A null, empty or "-1" reply shows a
 * short toast instead.
 */
package net.dorlevik.hefei.utils.asynctask;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

import net.dorlevik.hefei.R;
import net.dorlevik.hefei.beans.Order;
import net.dorlevik.hefei.utils.ToastUtil;
import net.dorlevik.hefei.utils.communication.RequestResult;
import net.dorlevik.hefei.utils.connurl.ConnUrl;
import net.dorlevik.hefei.utils.connurl.HttpClientUtil;

/**
 * 司机行踪
 */
public class TrackTask extends AsyncTask<Order, Void, String> {
	private Context context;
	private Handler handler;
	private RequestResult<String> trackResopce;

	public TrackTask(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
	}

	@Override
	protected String doInBackground(Order... params) {
		String result = null;
		try {
			Map<String, String> map = new HashMap<String, String>();
			// Only params[0] is used; further orders passed to execute are ignored.
			map.put("URL",
					ConnUrl.msgGetTrackInfo(params[0].getOrderid()));
			trackResopce = HttpClientUtil
					.performWEBSERVICEOneRow("track.info", map,
							String.class, context);
			result = trackResopce.getResult();
		} catch (Exception e) {
			e.printStackTrace();
			// When the call returned a result holder but a later step threw, its result is still
			// returned.
			if (trackResopce != null) {
				Log.i("APPLOG", trackResopce.getResult());
				result = trackResopce.getResult();
			}
		}
		return result;
	}

	protected void onPostExecute(String track) {

		// Null, empty and "-1" replies all count as an incomplete track.
		if (track == null || track.length() <= 0 || (track != null && track.equals("-1"))) {
			ToastUtil.showShortToast(context.getString(R.string.track_order_incomplete), context);
		} else {
			Message msg = new Message();
			msg.what = 1;
			Bundle bundle = new Bundle();
			bundle.putString("track", track);
			msg.setData(bundle);

			handler.sendMessage(msg);
		}
	}

}
