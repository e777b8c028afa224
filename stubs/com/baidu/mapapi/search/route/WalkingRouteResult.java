/*
 * Stand-in for the Baidu map SDK (not served by any registry), written from the app's callers:
 * a walking route result (the app asks for none).
 */
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

/**
 * Carries no route lines, unlike Baidu's result.
 */
public class WalkingRouteResult extends SearchResult {
}
