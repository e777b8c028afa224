/*
 * Sets up the shared state that the job tests need. fresh() starts the TaxiServer, opens the app
 * database through DataBaseOpenHelper, empties its tables, clears the stored clientId and marks
 * the network as up. registered() builds on fresh(): it runs the two-step registration against the
 * server, then stores the user and the clientId locally. Both write to the app's statics and
 * database, so a test calls them before building any activity.
 */
package net.dorlevik.hefei;

import static org.junit.Assert.assertEquals;

import java.util.HashMap;
import java.util.Map;

import org.robolectric.RuntimeEnvironment;

import android.database.sqlite.SQLiteDatabase;

import net.dorlevik.hefei.beans.UserInfo;
import net.dorlevik.hefei.database.DataBaseOpenHelper;
import net.dorlevik.hefei.database.manager.UserInfoManager;
import net.dorlevik.hefei.utils.communication.RequestResult;
import net.dorlevik.hefei.utils.connurl.ConnUrl;
import net.dorlevik.hefei.utils.connurl.HttpClientUtil;
import net.dorlevik.hefei.utils.preferences.Preferences;
import standin.TaxiServer;

/**
 * The device the job tests run on: the server stand-in up, taxi_db and the process-wide state the app keeps in
 * statics as on a fresh start, and a user registered the way RegisterActivity does it.
 */
public final class Device {

	private Device() {
	}

	/** A fresh install: empty tables, no clientId, network up; the server stand-in running. */
	public static void fresh() throws Exception {
		TaxiServer.ensureStarted();
		DataBaseOpenHelper.init(RuntimeEnvironment.getApplication());
		SQLiteDatabase db = DataBaseOpenHelper.getInstance().getWritableDatabase();
		// Deleting rows rather than dropping tables keeps the schema that the helper created for
		// the activities built afterwards.
		for (String table : new String[] { "user_info", "order_info", "order_more", "order_taxi", "terminal",
				"special_address", "assess_info" })
			db.delete(table, null, null);
		Preferences.setClientId("", RuntimeEnvironment.getApplication());
		StaticValues.isNetConnected = true;
	}

	/** Registers phone with the server stand-in and stores the user as RegisterActivity does; returns it. */
	public static UserInfo registered(String phone) throws Exception {
		fresh();
		UserInfo user = new UserInfo();
		user.setTelephone(phone);
		user.setName("乘客");
		user.setPassword("123");
		user.setLanguage("1");
		call(ConnUrl.msgCode(phone));
		// The code the server issued for the first request is read back from the server and set as
		// the receipt, as a user would type it in.
		user.setReceipt(TaxiServer.sms(phone));
		// The reply must hold exactly two '&'-separated fields: first the customer id, then the
		// clientId that is saved in preferences.
		String[] info = call(ConnUrl.msgUserInfoConn(user)).split("&");
		assertEquals(2, info.length);
		user.setCustomerId(info[0]);
		UserInfoManager.getInstance().add(user);
		Preferences.setClientId(info[1], RuntimeEnvironment.getApplication());
		return user;
	}

	/**
	 * Sends url through the app's own web-service client under the tag device and returns its
	 * single-row result as a String.
	 */
	private static String call(String url) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("URL", url);
		RequestResult<String> result = HttpClientUtil.performWEBSERVICEOneRow("device", map, String.class,
				RuntimeEnvironment.getApplication());
		return result.getResult();
	}
}
