/*
 * Stand-in for the Baidu map SDK (not served by any registry), written from the app's callers:
 * a planned route: its steps, its length in metres and its duration in seconds.
 */
package com.baidu.mapapi.search.core;

import java.util.List;

public class RouteLine<T> {
    protected List<T> steps;
    protected int distance;
    protected int duration;

    public List<T> getAllStep() {
        return steps;
    }

    public int getDistance() {
        return distance;
    }

    public int getDuration() {
        return duration;
    }
}
