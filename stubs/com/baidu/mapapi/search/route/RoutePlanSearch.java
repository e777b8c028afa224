/*
 * Stand-in for the Baidu map SDK (not served by any registry), written from the app's callers:
 * driving routes between two named Hefei places of hefei-places.txt. A node names a place of its city
 * by its name, its street and number, or its address, or by a part of one name only; a part of several
 * names is AMBIGUOUS_ROURE_ADDR, none RESULT_NOT_FOUND. The route is the straight line between the two,
 * its distance that line's length and its duration that length at 30 km/h. It may be asked from any
 * thread; the result reaches the listener on the main looper.
 */
package com.baidu.mapapi.search.route;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.HefeiPlace;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.utils.DistanceUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RoutePlanSearch {
    private static final double SPEED = 30 / 3.6;
    private OnGetRoutePlanResultListener listener;

    private RoutePlanSearch() {
    }

    public static RoutePlanSearch newInstance() {
        return new RoutePlanSearch();
    }

    public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener l) {
        listener = l;
    }

    public boolean drivingSearch(DrivingRoutePlanOption option) {
        final DrivingRouteResult result = new DrivingRouteResult();
        List<HefeiPlace> from = find(option.from);
        List<HefeiPlace> to = find(option.to);
        if (from.size() > 1 || to.size() > 1) {
            result.error = SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR;
        } else if (from.size() == 1 && to.size() == 1) {
            LatLng a = from.get(0).location, b = to.get(0).location;
            double metres = DistanceUtil.getDistance(a, b);
            result.routeLines = new ArrayList<DrivingRouteLine>();
            // Unlike the SDK, which plans along roads, 5000 m here gives 5000 / 8.33 = 600 s; both
            // values are cut to whole metres and seconds.
            result.routeLines.add(new DrivingRouteLine(Arrays.asList(a, b), (int) metres, (int) (metres / SPEED)));
            result.error = SearchResult.ERRORNO.NO_ERROR;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                if (listener != null) {
                    listener.onGetDrivingRouteResult(result);
                }
            }
        });
        return true;
    }

    private static List<HefeiPlace> find(PlanNode node) {
        List<HefeiPlace> parts = new ArrayList<HefeiPlace>();
        if (node == null || node.name == null || node.name.isEmpty()) {
            return parts;
        }
        for (HefeiPlace p : HefeiPlace.all()) {
            if (!p.inCity(node.city)) {
                continue;
            }
            // An exact match returns at once, so partial matches met earlier in the file are
            // dropped.
            if (p.name.equals(node.name) || (p.street + p.streetNumber).equals(node.name) || p.address().equals(node.name)) {
                return new ArrayList<HefeiPlace>(Arrays.asList(p));
            }
            if (p.name.contains(node.name)) {
                parts.add(p);
            }
        }
        return parts;
    }
}
