/*
 * Stand-in for the Baidu map SDK (not served by any registry), written from the app's callers:
 * the listener of place searches.
 */
package com.baidu.mapapi.search.poi;

public interface OnGetPoiSearchResultListener {
    void onGetPoiResult(PoiResult result);

    void onGetPoiDetailResult(PoiDetailResult result);
}
