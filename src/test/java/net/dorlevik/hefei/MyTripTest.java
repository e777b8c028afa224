/*
 * Seeds the local database with eleven orders for one user, opens My trips from the map's drawer,
 * and checks the list rows and what tapping them does. order() writes an Order together with its
 * OrderMore partner through the managers. Row views are taken straight from the adapter with
 * getView, so the test can inspect and click them without layout or scrolling. The @After hook
 * clears OrderActivity's static trip flag, because static state outlives the test.
 */
package net.dorlevik.hefei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import net.dorlevik.hefei.beans.Order;
import net.dorlevik.hefei.beans.OrderMore;
import net.dorlevik.hefei.beans.UserInfo;
import net.dorlevik.hefei.beans.status.OrderStatus;
import net.dorlevik.hefei.database.manager.OrderManager;
import net.dorlevik.hefei.database.manager.OrderMoreManager;
import net.dorlevik.hefei.utils.DateUtil;
import net.dorlevik.hefei.utils.beanutil.OrderMoreUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** My trips from the drawer lists the ten newest local orders and opens one by its state. */
@RunWith(RobolectricTestRunner.class)
public class MyTripTest {
    /**
     * Set by Device.registered at the start of the test; order() reads its customer id, so this
     * must be assigned before any order() call.
     */
    private UserInfo user;

    @After
    public void clearFlag() {
        OrderActivity.isTripIn(false);
    }

    private void order(String orderid, OrderStatus state, int ordertype, String time, String from, String to) {
        Order order = new Order();
        order.setOrderid(orderid);
        order.setCustomerId(user.getCustomerId());
        order.setState(state.ordinal());
        order.setUserCarTime(time);
        order.setPickupPlace(from);
        order.setDestn(to);
        OrderManager.getInstance().insert(order);
        // setDataToOrderMore(null) supplies a default OrderMore, which then gets this order's id,
        // the database id read from the Order after the insert, and the order type (the row the
        // test calls a booking uses 1).
        OrderMore more = OrderMoreUtil.setDataToOrderMore(null);
        more.setOrderid(orderid);
        more.setOid((int) order.getId());
        more.setOrdertype(ordertype);
        OrderMoreManager.getInstance().add(more);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void listsTheTenNewestAndOpensActiveOrEndedOnes() throws Exception {
        user = Device.registered("13900000002");
        // Seven completed orders plus four more make eleven, one more than the list shows, so the
        // count of 10 asserted below proves the cap.
        for (int i = 0; i < 7; i++)
            order("old" + i, OrderStatus.COMPLATED, 0, "1700000000000", "合肥站", "合肥南站");
        // The null time and pickup and the "null:null" destination are what row 3 below shows as
        // unknown time and unknown addresses; CREATED shows as unknown status.
        order("created", OrderStatus.CREATED, 0, null, null, "null:null");
        order("booking", OrderStatus.DISPATCHED, 1, "1700000600000", "合肥站", "合肥工业大学");
        order("canceled", OrderStatus.CANCEL_CONFIRMED, 0, "1700000900000", "合肥站", "合肥南站");
        order("active", OrderStatus.DISPATCHED, 0, "1700001200000", "合肥站", "合肥南站");

        BaiduMapActivity map = OrderFlow.map().get();
        DrawerTest.clickRow(map, 1);
        MyTripActivity trips = DrawerTest.next(map, MyTripActivity.class);
        ListView list = (ListView) trips.findViewById(R.id.history_list);
        // The expected rows match reverse insertion order (active, canceled, booking, created,
        // then the old ones), not order by time: "created" has no time yet sits above the older
        // timed rows.
        assertEquals(10, list.getAdapter().getCount());
        View[] rows = new View[4];
        for (int i = 0; i < rows.length; i++)
            rows[i] = list.getAdapter().getView(i, null, list);

        // newest first: time, start, end and the state's text; a booking under way offers its cancel link
        assertEquals(DateUtil.getMyDates(1700001200000L), text(rows[0], R.id.mytrip_list_time));
        // Row 0 is "active", inserted last; its time 1700001200000 is formatted with the same
        // DateUtil.getMyDates the list uses.
        assertEquals("合肥站", text(rows[0], R.id.mytrip_list_start));
        assertEquals("合肥南站", text(rows[0], R.id.mytrip_list_end));
        assertEquals(trips.getString(R.string.history_order_status_is_ordering), text(rows[0], R.id.mytrip_list_mark));
        assertEquals(trips.getString(R.string.history_order_order_is_canceled), text(rows[1], R.id.mytrip_list_mark));
        // Row 2 is the booking (DISPATCHED with order type 1); its mark shows the cancel text
        // instead of a state.
        assertEquals(trips.getString(R.string.history_unknown_order_cancel), text(rows[2], R.id.mytrip_list_mark));
        assertEquals(trips.getString(R.string.history_unknown_time), text(rows[3], R.id.mytrip_list_time));
        assertEquals(trips.getString(R.string.history_unknown_address), text(rows[3], R.id.mytrip_list_start));
        assertEquals(trips.getString(R.string.history_unknown_address), text(rows[3], R.id.mytrip_list_end));
        assertEquals(trips.getString(R.string.history_order_status_is_unknown), text(rows[3], R.id.mytrip_list_mark));
        // Row 9 is one of the remaining old completed orders, shown with the completed text.
        assertEquals(trips.getString(R.string.history_order_is_completed),
                text(list.getAdapter().getView(9, null, list), R.id.mytrip_list_mark));

        // an active common order opens the order screen, an ended one its summary; a booking or a
        // created order opens nothing
        rows[0].findViewById(R.id.mytrip_list_information).performClick();
        // Row 0 is a DISPATCHED common order, so it opens OrderActivity with the Order itself as
        // the serializable "order" extra.
        Intent open = shadowOf(trips).getNextStartedActivity();
        assertEquals(OrderActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("active", ((Order) open.getSerializableExtra("order")).getOrderid());
        rows[1].findViewById(R.id.mytrip_list_information).performClick();
        open = shadowOf(trips).getNextStartedActivity();
        assertEquals(OrderCanceledOrCompletedActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("canceled", ((Order) open.getSerializableExtra("order")).getOrderid());
        rows[2].findViewById(R.id.mytrip_list_information).performClick();
        rows[3].findViewById(R.id.mytrip_list_information).performClick();
        // One null check covers both taps, the booking's and the created order's, because neither
        // starts anything.
        assertNull(shadowOf(trips).getNextStartedActivity());

        // the booking's row, shown again for another order as the list scrolls, no longer cancels the booking
        TextView mark = (TextView) rows[2].findViewById(R.id.mytrip_list_mark);
        // The booking's view is rebound to the created order at position 3, as the list does when
        // a row is recycled. The captured mark must lose the booking's click action and colour, or
        // tapping it would offer to cancel a different order.
        list.getAdapter().getView(3, rows[2], list);
        mark.performClick();
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(trips.getResources().getColor(R.color.gray), mark.getCurrentTextColor());
    }
}
