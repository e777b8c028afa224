/*
 * Stand-in for the Baidu map SDK's overlayutil.DrivingRouteOverlay (shipped by Baidu as demo code, not
 * served by any registry), written from the app's callers: it draws a driving route as a line with a
 * marker at each end, removes it again, and centres the map on it at a zoom that shows it whole.
 */
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.utils.DistanceUtil;

import java.util.ArrayList;
import java.util.List;

public class DrivingRouteOverlay {
    private final BaiduMap map;
    private final List<Overlay> drawn = new ArrayList<Overlay>();
    private final List<LatLng> points = new ArrayList<LatLng>();

    public DrivingRouteOverlay(BaiduMap map) {
        this.map = map;
    }

    public void setData(DrivingRouteLine line) {
        points.clear();
        if (line != null && line.getAllStep() != null) {
            for (DrivingRouteLine.DrivingStep step : line.getAllStep()) {
                points.addAll(step.getWayPoints());
            }
        }
    }

    public void addToMap() {
        removeFromMap();
        if (points.size() < 2) {
            return;
        }
        drawn.add(map.addOverlay(new PolylineOptions().width(10).color(0xAA3377FF).points(points)));
        drawn.add(map.addOverlay(new MarkerOptions().position(points.get(0))));
        drawn.add(map.addOverlay(new MarkerOptions().position(points.get(points.size() - 1))));
    }

    public void removeFromMap() {
        for (Overlay overlay : drawn) {
            overlay.remove();
        }
        drawn.clear();
    }

    public void zoomToSpan() {
        if (points.isEmpty()) {
            return;
        }
        double minLat = 90, maxLat = -90, minLon = 180, maxLon = -180;
        for (LatLng p : points) {
            minLat = Math.min(minLat, p.latitude);
            maxLat = Math.max(maxLat, p.latitude);
            minLon = Math.min(minLon, p.longitude);
            maxLon = Math.max(maxLon, p.longitude);
        }
        // Unlike the SDK's overlay, which fits the route's bounds to the view, the zoom here comes
        // from the box's diagonal: 3200 m gives 3200 / 200 = 16, log2 16 = 4, so zoom 14. Anything
        // under 200 m stays at 18, and the zoom never goes below 3.
        double span = DistanceUtil.getDistance(new LatLng(minLat, minLon), new LatLng(maxLat, maxLon));
        // zoom 18 shows about 200 m across; each level less doubles it
        float zoom = (float) Math.max(3, Math.floor(18 - Math.log(Math.max(span, 200) / 200) / Math.log(2)));
        MapStatus status = new MapStatus.Builder().target(new LatLng((minLat + maxLat) / 2, (minLon + maxLon) / 2))
                .zoom(zoom).build();
        map.setMapStatus(MapStatusUpdateFactory.newMapStatus(status));
    }
}
