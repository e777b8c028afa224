/*
 * Stand-in for the Baidu location SDK (a device's positioning; not served by any registry), written from
 * the app's callers:
 * the options of a location client.
 */
package com.baidu.location;

public class LocationClientOption {
    int scanSpan;

    /** The fix comes from a setting, so the GPS switch does not change it. */
    public void setOpenGps(boolean openGps) {
    }

    /** The setting's fix is given as it is, in the coordinates the app asks for. */
    public void setCoorType(String coorType) {
    }

    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }
}
