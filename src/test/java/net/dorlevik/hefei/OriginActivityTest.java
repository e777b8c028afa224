/*
 * Checks the pickup screen opened from the map's location balloon: the list of nearby places,
 * searching by name, and the choice handed back to the map. openOrigin keeps the intent the map
 * started for a result, so the chosen Origin can be delivered back through receiveResult.
 * HomeMapTest's helpers open the map, read texts, and let asynchronous work settle.
 */
package net.dorlevik.hefei;

import static net.dorlevik.hefei.HomeMapTest.baiduMap;
import static net.dorlevik.hefei.HomeMapTest.openMap;
import static net.dorlevik.hefei.HomeMapTest.settle;
import static net.dorlevik.hefei.HomeMapTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.model.LatLng;

import net.dorlevik.hefei.beans.Origin;
import net.dorlevik.hefei.beans.status.AppStatus;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** The pickup point chosen among the places around it or found by name, and set on the map. */
@RunWith(RobolectricTestRunner.class)
public class OriginActivityTest {
    private BaiduMapActivity map;
    /**
     * The request intent, kept so receiveResult routes the result back to the same request.
     */
    private Intent asked;

    @Before
    public void setUp() throws Exception {
        Device.registered("13905519002");
        map = openMap();
    }

    private OriginActivity openOrigin() throws Exception {
        map.findViewById(R.id.location_balloon).performClick();
        // The balloon starts OriginActivity for a result, so it is taken from the for-result
        // queue.
        asked = shadowOf(map).getNextStartedActivityForResult().intent;
        OriginActivity origin = Robolectric.buildActivity(OriginActivity.class, asked).setup().get();
        // Gives the nearby-place search time to fill the list before the tests read it.
        settle(200);
        return origin;
    }

    private static void type(OriginActivity origin, String text) throws Exception {
        origin.findViewById(R.id.origin_search_edit).performClick();
        ((EditText) origin.findViewById(R.id.origin_search_edit)).setText(text);
        settle(200);
    }

    @Test
    public void placeFoundByNameBecomesThePickup() throws Exception {
        OriginActivity origin = openOrigin();
        ListView list = (ListView) origin.findViewById(R.id.origin_address_list);
        assertEquals("合肥市人民政府", ((Origin) list.getAdapter().getItem(0)).getAddressName());

        type(origin, "合肥工业大学");
        // The name search replaces the nearby list; this name gives two places, and the second is
        // picked.
        assertEquals(2, list.getAdapter().getCount());
        list.getAdapter().getView(1, null, list).findViewById(R.id.origin_address_choose_listitem).performClick();
        ShadowActivity picked = shadowOf(origin);
        // 23 is the code the pick returns, and the map accepts it below.
        assertEquals(23, picked.getResultCode());

        shadowOf(map).receiveResult(asked, picked.getResultCode(), picked.getResultIntent());
        // Receiving the pick moves the app status to NORMAL_START_CHOSED and fills the balloon's
        // title and body.
        assertEquals(AppStatus.NORMAL_START_CHOSED, ((EasyApplication) map.getApplication()).status);
        assertEquals("在合肥工业大学翡翠湖校区上车", text(map, R.id.location_title));
        assertEquals("蜀山区丹霞路485号", text(map, R.id.location_body));
        settle(200);
        // The map centre comes from the private status field of BaiduMap after settling, compared
        // within 1e-9 degrees.
        LatLng centre = ((MapStatus) OrderFlow.get(baiduMap(map), "status")).target;
        assertEquals(31.778005, centre.latitude, 1e-9);
        assertEquals(117.214990, centre.longitude, 1e-9);
    }

    @Test
    public void searchButtonChecksThenReturnsTheFirstPlace() throws Exception {
        OriginActivity origin = openOrigin();
        origin.findViewById(R.id.origin_search_sure).performClick();
        // An empty query is refused with a toast.
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());

        type(origin, "不存在的地方");
        origin.findViewById(R.id.origin_search_sure).performClick();
        assertEquals("搜索不到地址,请检查输入的地址是否正确", ShadowToast.getTextOfLatestToast());
        // Still 0, Activity.RESULT_CANCELED, so a search with no match hands nothing back.
        assertEquals(0, shadowOf(origin).getResultCode());

        ((EditText) origin.findViewById(R.id.origin_search_edit)).setText("合肥南站");
        settle(200);
        origin.findViewById(R.id.origin_search_sure).performClick();
        // With places found, the search button returns the first one as the Origin under
        // "dorlevik".
        assertEquals(23, shadowOf(origin).getResultCode());
        Origin chosen = (Origin) shadowOf(origin).getResultIntent().getSerializableExtra("dorlevik");
        assertEquals("合肥南站", chosen.getAddressName());
        assertEquals("包河区龙川路888号", chosen.getAddress());
    }
}
