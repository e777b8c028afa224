/*
 * Stand-in for the Baidu map SDK (not served by any registry), written from the app's callers:
 * the details of a place (the app asks for none).
 */
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiDetailResult extends SearchResult {
}
