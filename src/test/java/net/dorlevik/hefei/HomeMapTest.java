/*
 * Tests the home map screen with the Baidu map classes and the TaxiServer. Each test registers a
 * user, opens the map through OrderFlow and settles the looper. It then moves the map or taps its
 * buttons and checks the pickup text, the saved centre, the car markers or the voice search. The
 * baidu.location and iflytek.text system properties set the fix and the recognised speech, and
 * tearDown clears them. settle, pan and text are static so that other tests can reuse them.
 */
package net.dorlevik.hefei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;

import java.lang.reflect.Field;
import java.util.List;

import net.dorlevik.hefei.beans.status.AppStatus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The home map: the pickup point from the fix, from a pan and from the my-location button; the
 * empty cars drawn after a pan; a destination said aloud.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeMapTest {
    /** 稻香楼宾馆, about 260 m from the free car 皖A10004 */
    static final LatLng NEAR_CAR = new LatLng(31.862876, 117.283037);

    @Before
    public void setUp() throws Exception {
        // Each test registers its own user, which also empties the database and resets the
        // statics.
        Device.registered("13905519001");
    }

    @After
    public void tearDown() {
        // Clearing the properties lets the next test use the default fix and recognition text.
        System.clearProperty("baidu.location");
        System.clearProperty("iflytek.text");
    }

    /** The map as the splash opens it for a registered user, settled on the phone's first fix. */
    static BaiduMapActivity openMap() throws Exception {
        BaiduMapActivity map = OrderFlow.map().get();
        settle(300);
        return map;
    }

    /** Runs the main looper for a while, letting background work (the server's answers) come back. */
    static void settle(long millis) throws InterruptedException {
        // Runs the looper at least once and then every 20 ms until millis have passed, plus a last
        // time so that work posted during the final sleep is handled.
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        } while (System.currentTimeMillis() < end);
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String text(BaiduMapActivity map, int id) {
        return ((TextView) map.findViewById(id)).getText().toString();
    }

    static BaiduMap baiduMap(BaiduMapActivity map) {
        return ((MapView) map.findViewById(R.id.bmapView)).getMap();
    }

    /** A pan as a finger ends it. */
    static void pan(BaiduMapActivity map, double lat, double lon) throws InterruptedException {
        // Setting the map status moves the centre as a finished drag would, and the wait lets the
        // pickup lookup answer and update the texts.
        baiduMap(map).setMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng(lat, lon)));
        settle(300);
    }

    private static int markers(BaiduMapActivity map) throws Exception {
        // Reads BaiduMap's private overlays list by reflection and returns its size, which the
        // tests treat as the number of cars drawn.
        Field overlays = BaiduMap.class.getDeclaredField("overlays");
        overlays.setAccessible(true);
        return ((List<?>) overlays.get(baiduMap(map))).size();
    }

    private static void startAwayFrom(LatLng fix) {
        // the centre saved last time, 1.1 km south of the fix, in millionths of a degree
        RuntimeEnvironment.getApplication().getSharedPreferences("setting", Context.MODE_PRIVATE).edit()
                .putInt("lat", (int) ((fix.latitude - 0.01) * 1000000))
                .putInt("lon", (int) (fix.longitude * 1000000)).commit();
        // The fix is passed as "lat,lon" in the baidu.location property.
        System.setProperty("baidu.location", fix.latitude + "," + fix.longitude);
    }

    @Test
    public void pickupFollowsTheFixThePanAndTheMyLocationButton() throws Exception {
        startAwayFrom(NEAR_CAR);
        BaiduMapActivity map = openMap();
        assertEquals("在环城西路138号上车", text(map, R.id.location_title));
        assertEquals("庐阳区环城西路138号", text(map, R.id.location_body));
        EasyApplication app = (EasyApplication) map.getApplication();
        assertEquals("合肥市", app.getCity());

        pan(map, 31.886789, 117.321729);
        assertEquals("在站前路1号上车", text(map, R.id.location_title));
        assertEquals("瑶海区站前路1号", text(map, R.id.location_body));
        SharedPreferences setting = map.getSharedPreferences("setting", Context.MODE_PRIVATE);
        // A pan saves the new centre in micro-degrees, so 31.886789 is stored as 31886789.
        assertEquals(31886789, setting.getInt("lat", 0));
        assertEquals(117321729, setting.getInt("lon", 0));

        // The my-location button recentres on the fix, so the pickup text and the saved latitude
        // return to their values from the start.
        map.findViewById(R.id.baidumap_mylocation).performClick();
        settle(300);
        assertEquals("在环城西路138号上车", text(map, R.id.location_title));
        assertEquals(31862876, setting.getInt("lat", 0));
    }

    @Test
    public void emptyCarsAreDrawnAfterAPanWithinTheRules() throws Exception {
        startAwayFrom(NEAR_CAR);
        BaiduMapActivity map = openMap();
        // Extra time lets the cars near the fix load from the server before they are counted.
        settle(1500);
        int cars = markers(map);
        assertTrue(cars > 0);

        // 1.9 km west, no car around: no network, no load, the cars stay
        StaticValues.isNetConnected = false;
        pan(map, 31.862876, 117.263);
        settle(500);
        // Each rejected pan leaves the earlier count unchanged, which is how the test sees that no
        // load happened; a load that finds no cars clears the map to 0.
        assertEquals(cars, markers(map));
        StaticValues.isNetConnected = true;
        // 2.6 km farther: too far for a load
        pan(map, 31.862876, 117.235);
        settle(500);
        assertEquals(cars, markers(map));
        // 50 m: too near
        pan(map, 31.863326, 117.235);
        settle(500);
        assertEquals(cars, markers(map));
        // 1 km: loaded, no car there, the map is cleared
        pan(map, 31.872326, 117.235);
        settle(1500);
        assertEquals(0, markers(map));
    }

    @Test
    public void spokenPlaceBecomesTheDestination() throws Exception {
        BaiduMapActivity map = openMap();
        // The recognised text is set before the voice button is pressed. The speak-now toast shows
        // at once, and the result arrives only after the looper runs.
        System.setProperty("iflytek.text", "合肥南站");
        map.findViewById(R.id.baidumap_voice).performClick();
        assertEquals(map.getString(R.string.repair_speak_now), ShadowToast.getTextOfLatestToast());
        settle(300);
        assertEquals("合肥南站", text(map, R.id.baidumap_edit));
        assertEquals(map.getString(R.string.map_search_now), ShadowToast.getTextOfLatestToast());

        // The search results are offered in an alert dialog. Picking the first item sets the
        // destination, moves the status to NORMAL_TERMINAL_CHOSED and swaps the voice button for
        // confirm.
        ShadowAlertDialog choice = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("合肥南站", choice.getItems()[0].toString());
        choice.clickOnItem(0);
        settle(100);
        EasyApplication app = (EasyApplication) map.getApplication();
        assertEquals(AppStatus.NORMAL_TERMINAL_CHOSED, app.status);
        assertEquals(View.VISIBLE, map.findViewById(R.id.confirm).getVisibility());
        assertEquals(View.GONE, map.findViewById(R.id.baidumap_voice).getVisibility());
    }

    @Test
    public void voiceSearchChecks() throws Exception {
        BaiduMapActivity map = openMap();
        EasyApplication app = (EasyApplication) map.getApplication();
        // no network: the text is kept, nothing is searched
        StaticValues.isNetConnected = false;
        System.setProperty("iflytek.text", "合肥南站");
        map.findViewById(R.id.baidumap_voice).performClick();
        settle(300);
        assertEquals("合肥南站", text(map, R.id.baidumap_edit));
        assertEquals(map.getString(R.string.dadi_ordering_nointent), ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());

        // heard, but no words
        StaticValues.isNetConnected = true;
        System.setProperty("iflytek.text", "");
        map.findViewById(R.id.baidumap_voice).performClick();
        settle(300);
        assertEquals(map.getString(R.string.repair_please_edit_terminal), ShadowToast.getTextOfLatestToast());

        // a place the city does not have: searched, nothing to choose
        System.setProperty("iflytek.text", "不存在的地方");
        map.findViewById(R.id.baidumap_voice).performClick();
        settle(300);
        assertEquals(map.getString(R.string.map_search_now), ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(AppStatus.DEFAULT, app.status);
    }
}
