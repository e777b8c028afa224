/*
 * Stand-in for the Baidu map SDK (not served by any registry), written from the app's callers:
 * a route's end, a place named in a city.
 */
package com.baidu.mapapi.search.route;

public class PlanNode {
    final String city;
    final String name;

    private PlanNode(String city, String name) {
        this.city = city;
        this.name = name;
    }

    public static PlanNode withCityNameAndPlaceName(String city, String placeName) {
        return new PlanNode(city, placeName);
    }
}
