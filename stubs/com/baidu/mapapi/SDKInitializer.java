/*
 * Stand-in for the Baidu map SDK (not served by any registry), written from the app's callers:
 * the SDK's start. Nothing needs setting up here, so it only keeps the application context.
 */
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    private static Context context;

    public static void initialize(Context ctx) {
        context = ctx.getApplicationContext();
    }
}
