/*
 * Part of the Baidu search stand-ins (no SDK class): the places they search, read from the data
 * file hefei-places.txt beside them (name|city|district|street|streetNumber|BD-09 lat|BD-09 lon).
 */
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public final class HefeiPlace {
    public final String name, city, district, street, streetNumber;
    public final LatLng location;
    private static List<HefeiPlace> all;

    private HefeiPlace(String[] f) {
        name = f[0];
        city = f[1];
        district = f[2];
        street = f[3];
        streetNumber = f[4];
        location = new LatLng(Double.parseDouble(f[5]), Double.parseDouble(f[6]));
    }

    public static synchronized List<HefeiPlace> all() {
        if (all == null) {
            List<HefeiPlace> list = new ArrayList<HefeiPlace>();
            try (BufferedReader in = new BufferedReader(new InputStreamReader(
                    HefeiPlace.class.getResourceAsStream("/com/baidu/mapapi/search/hefei-places.txt"),
                    StandardCharsets.UTF_8))) {
                for (String line; (line = in.readLine()) != null; ) {
                    if (!line.startsWith("#") && !line.trim().isEmpty()) {
                        list.add(new HefeiPlace(line.split("\\|")));
                    }
                }
            } catch (IOException e) {
                throw new IllegalStateException("hefei-places.txt", e);
            }
            all = list;
        }
        return all;
    }

    /** The places sorted by their distance from a point. */
    public static List<HefeiPlace> byDistance(final LatLng point) {
        List<HefeiPlace> list = new ArrayList<HefeiPlace>(all());
        Collections.sort(list, new Comparator<HefeiPlace>() {
            public int compare(HefeiPlace a, HefeiPlace b) {
                return Double.compare(a.distanceTo(point), b.distanceTo(point));
            }
        });
        return list;
    }

    public double distanceTo(LatLng point) {
        return DistanceUtil.getDistance(location, point);
    }

    /** "合肥" asks for the places of "合肥市" too. */
    public boolean inCity(String asked) {
        return asked != null && !asked.isEmpty() && (city.startsWith(asked) || asked.startsWith(city));
    }

    public String address() {
        return district + street + streetNumber;
    }

    public PoiInfo poi() {
        PoiInfo info = new PoiInfo();
        info.name = name;
        info.address = address();
        info.location = location;
        return info;
    }
}
