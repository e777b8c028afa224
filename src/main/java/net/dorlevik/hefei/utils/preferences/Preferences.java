/*
 * Stores one client id string in a private preferences file and reads it back, giving an empty
 * string when none was saved.
 */
package net.dorlevik.hefei.utils.preferences;

import android.content.Context;

/**
 * 功能：保存服务器分配的客户端ID
 */
public class Preferences {
	private static final String FILE = "dorlevik";
	private static final String CLIENT_ID = "clientId";

	public static String getClientId(Context context) {
		// Uses the application context, so any context passed in gives the same file.
		return context.getApplicationContext().getSharedPreferences(FILE, Context.MODE_PRIVATE)
				.getString(CLIENT_ID, "");
	}

	public static void setClientId(String clientId, Context context) {
		// commit writes synchronously, so the id is stored by the time setClientId returns.
		context.getApplicationContext().getSharedPreferences(FILE, Context.MODE_PRIVATE).edit()
				.putString(CLIENT_ID, clientId).commit();
	}
}
