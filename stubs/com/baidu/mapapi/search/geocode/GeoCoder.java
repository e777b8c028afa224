/*
 * Stand-in for the Baidu map SDK (not served by any registry), written from the app's callers:
 * reverse geocoding over the Hefei places of hefei-places.txt. A point within 20 km of a place gets
 * the address parts of the nearest place and the places within 1 km of it (the nearest always among
 * them); a point farther away is RESULT_NOT_FOUND. The result reaches the listener on the main looper.
 */
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.HefeiPlace;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class GeoCoder {
    private static final double AREA = 20000;
    private static final double AROUND = 1000;
    private OnGetGeoCoderResultListener listener;

    private GeoCoder() {
    }

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener l) {
        listener = l;
    }

    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        final ReverseGeoCodeResult result = new ReverseGeoCodeResult();
        if (option.location != null) {
            List<HefeiPlace> places = HefeiPlace.byDistance(option.location);
            HefeiPlace nearest = places.get(0);
            if (nearest.distanceTo(option.location) <= AREA) {
                ReverseGeoCodeResult.AddressComponent parts = new ReverseGeoCodeResult.AddressComponent();
                parts.city = nearest.city;
                parts.district = nearest.district;
                parts.street = nearest.street;
                parts.streetNumber = nearest.streetNumber;
                List<PoiInfo> around = new ArrayList<PoiInfo>();
                for (HefeiPlace p : places) {
                    if (p == nearest || p.distanceTo(option.location) <= AROUND) {
                        around.add(p.poi());
                    }
                }
                result.error = SearchResult.ERRORNO.NO_ERROR;
                result.addressDetail = parts;
                result.location = option.location;
                result.poiList = around;
            }
        }
        // The lookup runs on the calling thread before this post, where the SDK sends the request
        // to its online service; the listener is called even when nothing was found.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                if (listener != null) {
                    listener.onGetReverseGeoCodeResult(result);
                }
            }
        });
        return true;
    }
}
