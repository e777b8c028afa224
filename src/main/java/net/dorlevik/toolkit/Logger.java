/*
 * get builds a new wrapper on every call with nothing cached; i sends each message to Log.i under
 * that tag.
 */
package net.dorlevik.toolkit;

import android.util.Log;

/**
 * Info-level log wrapper, tagged with the simple name of the class it was got for.
 */
public class Logger {

	private final String tag;

	private Logger(String tag) {
		this.tag = tag;
	}

	public static Logger get(Class<?> clazz) {
		return new Logger(clazz.getSimpleName());
	}

	public void i(String msg) {
		// A null message is logged as the text "null".
		Log.i(tag, String.valueOf(msg));
	}
}
