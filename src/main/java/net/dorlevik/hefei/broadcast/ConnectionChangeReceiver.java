/*
 * Keeps a shared flag in step with connectivity changes, so other code can read
 * StaticValues.isNetConnected instead of asking the system each time.
 */
package net.dorlevik.hefei.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import net.dorlevik.hefei.StaticValues;
import net.dorlevik.hefei.utils.connurl.HttpClientUtil;

/**
 * Keeps StaticValues.isNetConnected in step with connectivity. Registered by EasyApplication for
 * CONNECTIVITY_ACTION; also takes the sticky broadcast delivered at registration.
 */
public class ConnectionChangeReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// Overwrites the flag on every broadcast, whatever the intent's extras say.
		StaticValues.isNetConnected = HttpClientUtil.checkNetConn(context);
	}
}
