/*
 * Stand-in for the Baidu location SDK (a device's positioning; not served by any registry), written from
 * the app's callers:
 * the location client. Once started it reports a fix to its listeners on the main looper at once and
 * then every scan span (a span under 1000 ms: once). The fix is read each time from the system property
 * baidu.location, "lat,lon" in BD-09 (bd09ll), by default a point in Hefei's government district.
 */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private static final String DEFAULT_FIX = "31.8245,117.2385";
    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    private final Runnable report = new Runnable() {
        public void run() {
            String[] fix = System.getProperty("baidu.location", DEFAULT_FIX).split(",");
            // The radius is always 30 m in this stub, unlike the SDK, where it comes from the fix
            // itself.
            BDLocation location = new BDLocation(Double.parseDouble(fix[0].trim()), Double.parseDouble(fix[1].trim()), 30f);
            for (BDLocationListener l : new ArrayList<BDLocationListener>(listeners)) {
                l.onReceiveLocation(location);
            }
            if (started && option.scanSpan >= 1000) {
                main.postDelayed(this, option.scanSpan);
            }
        }
    };

    /**
     * The context is ignored in this stub.
     */
    public LocationClient(Context context) {
    }

    public boolean isStarted() {
        return started;
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void start() {
        if (!started) {
            started = true;
            main.post(report);
        }
    }

    public void stop() {
        started = false;
        main.removeCallbacks(report);
    }
}
