/*
 * Stand-in for the Baidu location SDK (a device's positioning; not served by any registry), written from
 * the app's callers:
 * the listener of fixes.
 */
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
