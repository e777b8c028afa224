/*
 * Stand-in for Umeng's update agent (an app-store update service; not served by any registry), written
 * from the app's callers: it checks nothing and reports no update, so nothing is shown.
 */
package com.umeng.update;

import android.content.Context;
import android.util.Log;

public class UmengUpdateAgent {
    /**
     * Ignored here, whereas Umeng's agent then checks only on Wi-Fi.
     */
    public static void setUpdateOnlyWifi(boolean onlyWifi) {
    }

    public static void update(Context context) {
        Log.i("UmengUpdateAgent", "no update");
    }
}
