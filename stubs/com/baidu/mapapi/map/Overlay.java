/*
 * Stand-in for the Baidu map SDK (not served by any registry), written from the app's callers:
 * an overlay added to a BaiduMap, made from its options.
 */
package com.baidu.mapapi.map;

public class Overlay {
    private final BaiduMap map;
    private final OverlayOptions options;

    Overlay(BaiduMap map, OverlayOptions options) {
        this.map = map;
        this.options = options;
    }

    public void remove() {
        map.removeOverlay(this);
    }
}
