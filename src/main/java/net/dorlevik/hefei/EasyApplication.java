/*
 * Application object that sets up process-wide services once at startup and holds state the
 * activities share: the current city, a first-run flag, the default preferences and the app
 * status. onCreate initializes crash reporting, forces the Simplified Chinese locale, and starts
 * the map SDK, the database helper and the speech utility. It then registers a receiver for
 * connectivity changes.
 */
package net.dorlevik.hefei;

import android.app.Application;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;

import com.baidu.mapapi.SDKInitializer;
import com.iflytek.cloud.SpeechUtility;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.Locale;

import net.dorlevik.hefei.beans.status.AppStatus;
import net.dorlevik.hefei.broadcast.ConnectionChangeReceiver;
import net.dorlevik.hefei.database.DataBaseOpenHelper;

public class EasyApplication extends Application implements Thread.UncaughtExceptionHandler  {

	private String city;
	
	private boolean isFirst = true;
	
	private SharedPreferences mPrefs;
	
	/**
	 * Public and mutable; BookingActivity sets it to APPOINTMENT_READY when a booking is
	 * confirmed.
	 */
	public AppStatus status = AppStatus.DEFAULT;
	
	private static String action = ConnectivityManager.CONNECTIVITY_ACTION;

	private ConnectionChangeReceiver listener;

	@Override
	public void onCreate() {
		super.onCreate();

		//bugly
		CrashReport.initCrashReport(getBaseContext(), "YOUR_BUGLY_APP_ID", false);

		Resources resources = this.getResources();
		Configuration config = resources.getConfiguration();
		DisplayMetrics dm = resources.getDisplayMetrics();

		// Force the Simplified Chinese locale
		config.locale = Locale.SIMPLIFIED_CHINESE;
		resources.updateConfiguration(config, dm);

		SDKInitializer.initialize(this);
		DataBaseOpenHelper.init(this);
		SpeechUtility.createUtility(this, "appid="
				+ "YOUR_IFLYTEK_APP_ID");
		mPrefs = PreferenceManager.getDefaultSharedPreferences(this);
		
		// The receiver is kept in a field so unRegisterConnectedListener can later unregister the
		// same instance.
		listener = new ConnectionChangeReceiver();
		this.registerConnectedListener();
	}

	private void registerConnectedListener() {
		IntentFilter filter = new IntentFilter();
        filter.addAction(action);
        filter.setPriority(5000);
        this.registerReceiver(listener, filter);
	}
	
	/**
	 * Must follow registerConnectedListener, because unregistering a receiver that is not
	 * registered throws IllegalArgumentException.
	 */
	public void unRegisterConnectedListener() {
		this.unregisterReceiver(listener);
	}
	
	/**
	 * The setter and the getter share the name isFirst and differ only by parameter; the flag
	 * starts as true.
	 */
	public void isFirst(boolean isFirst) {
		this.isFirst = isFirst;
	}
	
	public boolean isFirst() {
		return isFirst;
	}
	
	public void setCity(String city) {
		this.city = city;
	}

	public String getCity() {
		return city;
	}
	
	public SharedPreferences getmPrefs() {
		return mPrefs;
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		
	}
	public String getUserId_2(){
		return null;
		
	}

}
