/*
 * Stand-in for the Baidu map SDK (not served by any registry), written from the app's callers:
 * the factory of marker images.
 */
package com.baidu.mapapi.map;

public final class BitmapDescriptorFactory {
    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(resourceId);
    }
}
