/*
 * Stand-in for the Baidu map SDK (not served by any registry), written from the app's callers:
 * the map's gesture and compass settings.
 */
package com.baidu.mapapi.map;

public class UiSettings {
    private boolean compass = true;
    private boolean overlooking = true;

    UiSettings() {
    }

    public void setCompassEnabled(boolean enabled) {
        compass = enabled;
    }

    public void setOverlookingGesturesEnabled(boolean enabled) {
        overlooking = enabled;
    }
}
