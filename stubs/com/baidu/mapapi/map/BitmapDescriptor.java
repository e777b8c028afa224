/*
 * Stand-in for the Baidu map SDK (not served by any registry), written from the app's callers:
 * a marker image, kept as its drawable resource id.
 */
package com.baidu.mapapi.map;

public final class BitmapDescriptor {
    private int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }

    /**
     * Only clears the id here, unlike the SDK, which frees the image's bitmap.
     */
    public void recycle() {
        resourceId = 0;
    }
}
