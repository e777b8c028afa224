/*
 * Stand-in for the Baidu map SDK (not served by any registry), written from the app's callers:
 * a forward geocoding result (the app asks for none).
 */
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class GeoCodeResult extends SearchResult {
}
