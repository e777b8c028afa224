/*
 * openGPS and stopScan both use the one static listener, which is what lets stopScan cancel the
 * request openGPS made. The listener ignores every callback; registering it only keeps the GPS
 * provider active. Failures to start are printed, not thrown, so callers get no signal that the
 * scan did not begin.
 */
package net.dorlevik.toolkit.module;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

/**
 * Keeps the GPS receiver scanning while the app runs, so that the location clients get satellite
 * fixes. The fixes themselves are read through those clients, not here.
 */
public class GPSUtil {

	/**
	 * Empty callbacks: this object exists only to hold a location request open.
	 */
	private static final LocationListener listener = new LocationListener() {
		@Override
		public void onLocationChanged(Location location) {
		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
		}

		@Override
		public void onProviderEnabled(String provider) {
		}

		@Override
		public void onProviderDisabled(String provider) {
		}
	};

	/** open true starts the scan (on the calling thread's looper), false stops it. */
	public static void openGPS(boolean open, Context context) {
		if (!open) {
			stopScan(context);
			return;
		}
		try {
			// 1000 ms minimum interval and 0 m minimum distance: updates at most once a second,
			// however little the device moves.
			manager(context).requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 0,
					listener);
		} catch (SecurityException e) {
			// Thrown when the location permission is missing; the scan then simply does not start.
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			// no GPS provider on this device
			e.printStackTrace();
		}
	}

	public static void stopScan(Context context) {
		// Also reached through openGPS(false).
		manager(context).removeUpdates(listener);
	}

	private static LocationManager manager(Context context) {
		return (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}
}
