package net.dorlevik.hefei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult.ERRORNO;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;

import java.util.ArrayList;
import java.util.List;

import net.dorlevik.hefei.utils.MyDistanceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The map searches as the home map, OriginActivity and TerminalActivity ask them (those do not
 * compile yet): the address under the map centre (J4), a place by name (J5, J6, J7) and the route
 * between pickup and destination with its distance and time (J8).
 */
@RunWith(RobolectricTestRunner.class)
public class BaiduSearchTest {
    private final List<Object> results = new ArrayList<Object>();

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void reverseGeocodeGivesAddressPartsAndPlacesAround() {
        GeoCoder coder = GeoCoder.newInstance();
        coder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
            public void onGetGeoCodeResult(GeoCodeResult r) {
            }

            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult r) {
                results.add(r);
            }
        });
        LatLng centre = new LatLng(31.8862, 117.3212);
        coder.reverseGeoCode(new ReverseGeoCodeOption().location(centre));
        coder.reverseGeoCode(new ReverseGeoCodeOption().location(new LatLng(39.915, 116.404)));
        idle();
        ReverseGeoCodeResult r = (ReverseGeoCodeResult) results.get(0);
        assertEquals(ERRORNO.NO_ERROR, r.error);
        assertEquals("合肥市", r.getAddressDetail().city);
        assertEquals("瑶海区站前路1号", r.getAddressDetail().district + r.getAddressDetail().street
                + r.getAddressDetail().streetNumber);
        assertEquals(centre, r.getLocation());
        assertEquals("合肥站", r.getPoiList().get(0).name);
        assertEquals("合肥长途汽车客运总站", r.getPoiList().get(1).name);
        assertEquals(ERRORNO.RESULT_NOT_FOUND, ((ReverseGeoCodeResult) results.get(1)).error);
    }

    @Test
    public void keywordSearchGivesMatchingPlacesOfTheCity() {
        PoiSearch search = PoiSearch.newInstance();
        search.setOnGetPoiSearchResultListener(new OnGetPoiSearchResultListener() {
            public void onGetPoiResult(PoiResult r) {
                results.add(r);
            }

            public void onGetPoiDetailResult(PoiDetailResult r) {
            }
        });
        search.searchInCity(new PoiCitySearchOption().city("合肥市").keyword("合肥工业大学").pageNum(0));
        search.searchInCity(new PoiCitySearchOption().city("北京市").keyword("合肥工业大学").pageNum(0));
        idle();
        PoiResult r = (PoiResult) results.get(0);
        assertEquals(2, r.getTotalPoiNum());
        for (PoiInfo info : r.getAllPoi()) {
            assertTrue(info.name.startsWith("合肥工业大学") && info.address.length() > 0 && info.location != null);
        }
        assertEquals(ERRORNO.RESULT_NOT_FOUND, ((PoiResult) results.get(1)).error);
    }

    @Test
    public void drivingSearchGivesRouteWithDistanceAndDuration() throws Exception {
        final RoutePlanSearch search = RoutePlanSearch.newInstance();
        search.setOnGetRoutePlanResultListener(new OnGetRoutePlanResultListener() {
            public void onGetWalkingRouteResult(WalkingRouteResult r) {
            }

            public void onGetTransitRouteResult(TransitRouteResult r) {
            }

            public void onGetDrivingRouteResult(DrivingRouteResult r) {
                results.add(r);
            }
        });
        // as the home map does, off the main thread: the pickup by its street and number, the
        // destination by its name; then a name that fits two places
        Thread worker = new Thread() {
            public void run() {
                search.drivingSearch(new DrivingRoutePlanOption()
                        .from(PlanNode.withCityNameAndPlaceName("合肥市", "站前路1号"))
                        .to(PlanNode.withCityNameAndPlaceName("合肥市", "合肥南站")));
                search.drivingSearch(new DrivingRoutePlanOption()
                        .from(PlanNode.withCityNameAndPlaceName("合肥市", "合肥站"))
                        .to(PlanNode.withCityNameAndPlaceName("合肥市", "合肥工业大学")));
            }
        };
        worker.start();
        worker.join();
        idle();
        DrivingRouteResult r = (DrivingRouteResult) results.get(0);
        assertEquals(ERRORNO.NO_ERROR, r.error);
        int metres = r.getRouteLines().get(0).getDistance();
        assertEquals(MyDistanceUtil.getDistance(new LatLng(31.886789, 117.321729), new LatLng(31.802880, 117.302720)),
                metres, 1);
        assertEquals(9.5f, MyDistanceUtil.getKMDistance(metres), 0.01f);
        assertEquals(19, MyDistanceUtil.getMinuteBySeconds(r.getRouteLines().get(0).getDuration()));
        assertEquals(ERRORNO.AMBIGUOUS_ROURE_ADDR, ((DrivingRouteResult) results.get(1)).error);
    }
}
