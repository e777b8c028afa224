/*
 * Wraps Toast.makeText so a caller shows a message for the short or long duration in one call,
 * text first and context second.
 */
package net.dorlevik.hefei.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {

	public static void showShortToast(String content, Context context) {
		Toast.makeText(context, content, Toast.LENGTH_SHORT).show();
	}
	
	public static void showLongToast(String content, Context context) {
		Toast.makeText(context, content, Toast.LENGTH_LONG).show();
	}
}
