/*
 * Stand-in for the Baidu map SDK (not served by any registry), written from the app's callers:
 * a driving route, here one step along its points.
 */
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;

import java.util.Collections;
import java.util.List;

public class DrivingRouteLine extends RouteLine<DrivingRouteLine.DrivingStep> {

    public static class DrivingStep {
        private final List<LatLng> wayPoints;

        DrivingStep(List<LatLng> wayPoints) {
            this.wayPoints = wayPoints;
        }

        public List<LatLng> getWayPoints() {
            return wayPoints;
        }
    }

    DrivingRouteLine(List<LatLng> points, int distance, int duration) {
        this.steps = Collections.singletonList(new DrivingStep(points));
        this.distance = distance;
        this.duration = duration;
    }
}
