/*
 * Stand-in for the Baidu map SDK (not served by any registry), written from the app's callers:
 * the listener of geocoding results.
 */
package com.baidu.mapapi.search.geocode;

public interface OnGetGeoCoderResultListener {
    void onGetGeoCodeResult(GeoCodeResult result);

    void onGetReverseGeoCodeResult(ReverseGeoCodeResult result);
}
