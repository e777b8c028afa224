package net.dorlevik.hefei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult.ERRORNO;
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

import net.dorlevik.hefei.beans.Origin;
import net.dorlevik.hefei.utils.MyDistanceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The map searches: the places around the pickup point in OriginActivity (J5); a place by name and
 * the route between pickup and destination with its distance and time, asked as the home map and
 * TerminalActivity ask them (J6, J7, J8).
 */
@RunWith(RobolectricTestRunner.class)
public class BaiduSearchTest {
    private final List<Object> results = new ArrayList<Object>();

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void reverseGeocodeFillsOriginListWithThePlacesAround() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OriginActivity.class)
                .putExtra("pointLat", 31.8862).putExtra("pointLon", 117.3212);
        OriginActivity activity = Robolectric.buildActivity(OriginActivity.class, intent).setup().get();
        idle();
        ListView list = (ListView) activity.findViewById(R.id.origin_address_list);
        Origin first = (Origin) list.getAdapter().getItem(0);
        assertEquals("合肥站", first.getAddressName());
        assertEquals("瑶海区站前路1号", first.getAddress());
        assertEquals("合肥长途汽车客运总站", ((Origin) list.getAdapter().getItem(1)).getAddressName());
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
