/*
 * A single entry point that forwards to HttpClientUtil.checkNetConn and returns its answer
 * unchanged.
 */
package net.dorlevik.toolkit.module;

import android.content.Context;

import net.dorlevik.hefei.utils.connurl.HttpClientUtil;

/**
 * Network state.
 */
public class ApnUtil {

	/** Whether there is an active network that is available: the app's own check. */
	public static boolean isNetworkAvailable(Context context) {
		return HttpClientUtil.checkNetConn(context);
	}
}
