/*
 * Tests the immediate-order flow on the home map using the OrderFlow helpers and the TaxiServer. A
 * destination is chosen and confirm is pressed, then the test follows app.status through searching
 * and dispatch and checks the rows saved by OrderManager, OrderMoreManager and OrderTaxiManager.
 * Other tests cover the reasons confirm refuses, the server refusing or not answering, and a
 * cancel while the search runs. setUp and tearDown bracket each test with OrderFlow.start and
 * OrderFlow.tidy, around the shared app and its statics.
 */
package net.dorlevik.hefei;

import static net.dorlevik.hefei.OrderFlow.choose;
import static net.dorlevik.hefei.OrderFlow.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.map.PolylineOptions;

import net.dorlevik.hefei.beans.Order;
import net.dorlevik.hefei.beans.OrderMore;
import net.dorlevik.hefei.beans.OrderTaxi;
import net.dorlevik.hefei.beans.status.AppStatus;
import net.dorlevik.hefei.beans.status.OrderStatus;
import net.dorlevik.hefei.database.DataBaseOpenHelper;
import net.dorlevik.hefei.database.manager.OrderManager;
import net.dorlevik.hefei.database.manager.OrderMoreManager;
import net.dorlevik.hefei.database.manager.OrderTaxiManager;
import net.dorlevik.hefei.database.manager.UserInfoManager;
import net.dorlevik.hefei.utils.preferences.Preferences;

/** An immediate order from the map and its checks; cancelling it from the map while it waits for a car. */
@RunWith(RobolectricTestRunner.class)
public class ImmediateOrderTest {

	/**
	 * The application returned by OrderFlow.start; the tests read and set its public status field
	 * directly.
	 */
	private EasyApplication app;

	@Before
	public void setUp() throws Exception {
		app = OrderFlow.start("13955100008");
	}

	@After
	public void tearDown() throws Exception {
		OrderFlow.tidy();
	}

	@Test
	public void ordersATaxiAndOpensTheOrderOnDispatch() throws Exception {
		final BaiduMapActivity map = OrderFlow.map().get();
		final TextView title = (TextView) map.findViewById(R.id.location_title);
		assertEquals("在东流路100号上车", title.getText().toString());

		// The destination is chosen through the search box with OrderFlow.choose, after which
		// confirm becomes visible.
		choose(map, R.id.baidumap_edit, 1, 16, "合肥站");
		assertEquals(AppStatus.NORMAL_TERMINAL_CHOSED, app.status);
		assertEquals(View.VISIBLE, map.findViewById(R.id.confirm).getVisibility());
		map.findViewById(R.id.confirm).performClick();
		// The order is placed in the background, so the test polls until the title switches to the
		// nearby-car count.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return title.getText().toString().startsWith("附近有");
			}
		});
		assertEquals(AppStatus.COMMON_SEARCHING_FOR_CAR, app.status);
		assertEquals(View.VISIBLE, map.findViewById(R.id.baidumap_cancel).getVisibility());
		// While the search runs, the title shows the number of free cars and the body shows the
		// current search radius.
		assertEquals("附近有3辆空车", title.getText().toString());
		assertEquals("当前搜索半径（米）：3000", ((TextView) map.findViewById(R.id.location_body)).getText().toString());
		assertTrue(((TextView) map.findViewById(R.id.baidumap_origin_terminal_distance)).getText().toString()
				.startsWith("全程约"));
		// The route between pickup and destination is drawn as a polyline overlay.
		assertTrue(OrderFlow.overlays(map, R.id.bmapView).stream().anyMatch(o -> o instanceof PolylineOptions));
		// The first of up to 10 orders for the stored customer id is read; pickup and destination
		// are each stored as title and body joined by a colon.
		Order order = OrderManager.getInstance()
				.queryOrdersByLimit(UserInfoManager.getInstance().queryOnly().getCustomerId(), 0, 10).get(0);
		assertEquals("东流路100号:蜀山区东流路100号", order.getPickupPlace());
		assertEquals("合肥站:瑶海区站前路1号", order.getDestn());
		OrderMore more = OrderMoreManager.getInstance().queryByOrderId(order.getOrderid());
		// The OrderMore row points back to the order's local id, and it holds order type 0 for
		// this immediate order.
		assertEquals(order.getId(), more.getOid());
		assertEquals(0, more.getOrdertype());

		// On dispatch the map starts OrderActivity with the order as a serializable extra. By then
		// the status is CAR_BIDDED, and the stored order is DISPATCHED with the car and driver
		// saved.
		Intent next = OrderFlow.started(map, OrderActivity.class);
		Order sent = (Order) next.getSerializableExtra("order");
		assertEquals(order.getOrderid(), sent.getOrderid());
		assertEquals(AppStatus.CAR_BIDDED, app.status);
		order = OrderManager.getInstance().queryByOrderId(order.getOrderid());
		assertEquals(OrderStatus.DISPATCHED.ordinal(), order.getState());
		assertEquals("皖A10001", order.getCarno());
		OrderTaxi taxi = OrderTaxiManager.getInstance().queryByOrderId(order.getOrderid());
		assertEquals("张师傅", taxi.getDriverName());
		assertEquals("05516510001", taxi.getCarPhone());
	}

	@Test
	public void refusesAnOrderItCannotPlace() throws Exception {
		System.setProperty("baidu.location", "55.7558,37.6173"); // Moscow: beyond the service's area
		BaiduMapActivity map = OrderFlow.map().get();
		choose(map, R.id.baidumap_edit, 1, 16, "合肥站");
		View confirm = map.findViewById(R.id.confirm);
		confirm.performClick();
		// A point outside the service area fails at once with the map_faild_point toast.
		assertEquals(map.getString(R.string.map_faild_point), ShadowToast.getTextOfLatestToast());

		System.clearProperty("baidu.location"); // back in Hefei
		// Five seconds of looper time let the map's pending work finish before my-location
		// recentres on the default fix.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));
		map.findViewById(R.id.baidumap_mylocation).performClick();
		ShadowLooper.idleMainLooper();
		// Each step removes the previous cause before setting the next one, so each toast comes
		// from a single check.
		StaticValues.isNetConnected = false;
		confirm.performClick();
		assertEquals("您的网络出现了错误，请您先设置网络", ShadowToast.getTextOfLatestToast());
		StaticValues.isNetConnected = true;

		app.status = AppStatus.CAR_BIDDED;
		confirm.performClick();
		assertEquals(map.getString(R.string.baidu_map_have_one_order), ShadowToast.getTextOfLatestToast());
		app.status = AppStatus.NORMAL_TERMINAL_CHOSED;

		DataBaseOpenHelper.getInstance().getWritableDatabase().delete("user_info", null, null);
		confirm.performClick();
		assertEquals(map.getString(R.string.repair_can_not_order), ShadowToast.getTextOfLatestToast());
		// Four toasts in all means each of the four clicks showed exactly one.
		assertEquals(4, ShadowToast.shownToastCount());
	}

	@Test
	public void keepsNoOrderTheServerRefusesOrDoesNotAnswer() throws Exception {
		BaiduMapActivity map = OrderFlow.map().get();
		choose(map, R.id.baidumap_edit, 1, 16, "合肥站");
		String failed = map.getString(R.string.orderfiled);
		// The first attempt runs inside OrderFlow.offline and must end in the orderfiled toast.
		OrderFlow.offline(() -> {
			map.findViewById(R.id.confirm).performClick();
			waitFor(() -> failed.equals(ShadowToast.getTextOfLatestToast()));
		});
		ShadowToast.reset();
		Preferences.setClientId("unknown", RuntimeEnvironment.getApplication()); // the server answers -1
		map.findViewById(R.id.confirm).performClick();
		waitFor(() -> failed.equals(ShadowToast.getTextOfLatestToast()));
		// After either failure the status stays at the chosen destination and no order row is
		// kept.
		assertEquals(AppStatus.NORMAL_TERMINAL_CHOSED, app.status);
		assertTrue(OrderManager.getInstance()
				.queryOrdersByLimit(UserInfoManager.getInstance().queryOnly().getCustomerId(), 0, 10).isEmpty());
	}

	@Test
	public void cancelsWhileWaitingForACar() throws Exception {
		final BaiduMapActivity map = OrderFlow.map().get();
		final TextView title = (TextView) map.findViewById(R.id.location_title);
		choose(map, R.id.baidumap_edit, 1, 16, "合肥站");
		map.findViewById(R.id.confirm).performClick();
		waitFor(() -> title.getText().toString().startsWith("附近有"));
		// no answer from the server: the search goes on, and a cancel fails
		OrderFlow.offline(() -> {
			// Idling 6.5 s with no answers must leave the search running.
			OrderFlow.idle(6500);
			assertEquals(AppStatus.COMMON_SEARCHING_FOR_CAR, app.status);
			map.findViewById(R.id.baidumap_cancel).performClick();
			// The cancel dialog's positive button sends the cancel; with no server it ends in the
			// failure toast and the search goes on.
			ShadowDialog.getLatestDialog().getWindow().findViewById(R.id.order_cancel_dialog_positive_button)
					.performClick();
			waitFor(() -> map.getString(R.string.order_cancle_tost_faild).equals(ShadowToast.getTextOfLatestToast()));
		});
		assertEquals(AppStatus.COMMON_SEARCHING_FOR_CAR, app.status);
		map.findViewById(R.id.baidumap_cancel).performClick();
		ShadowDialog.getLatestDialog().getWindow().findViewById(R.id.order_cancel_dialog_positive_button).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return map.getString(R.string.order_cancle_tost).equals(ShadowToast.getTextOfLatestToast());
			}
		});
		// A confirmed cancel returns the map to DEFAULT: the cancel button hides, the destination
		// box and the original pickup title come back, and the stored order becomes
		// CANCEL_CONFIRMED.
		assertEquals(AppStatus.DEFAULT, app.status);
		assertEquals(View.GONE, map.findViewById(R.id.baidumap_cancel).getVisibility());
		assertEquals(View.VISIBLE, map.findViewById(R.id.baidumap_edit).getVisibility());
		assertEquals("在东流路100号上车", ((TextView) map.findViewById(R.id.location_title)).getText().toString());
		Order order = OrderManager.getInstance()
				.queryOrdersByLimit(UserInfoManager.getInstance().queryOnly().getCustomerId(), 0, 10).get(0);
		assertEquals(OrderStatus.CANCEL_CONFIRMED.ordinal(), order.getState());

		// poll replies short of their fields: a waiting one without its radius, a dispatched one without a car
		for (String reply : new String[] { "2&3", "8" }) {
			// Each reply is posted with what 2 straight to the map's private handler, read through
			// OrderFlow.get, in the search extra; after the cancel, neither short reply may move
			// the status out of DEFAULT.
			Message poll = Message.obtain((Handler) OrderFlow.get(map, "handler"), 2);
			poll.getData().putString("search", reply);
			poll.sendToTarget();
			ShadowLooper.idleMainLooper();
			assertEquals(AppStatus.DEFAULT, app.status);
		}

		// the cancelled trip, opened from My trips, had no driver to rate
		Intent open = OrderFlow.trip(OrderFlow.myTrips(map), 0);
		OrderCanceledOrCompletedActivity done = Robolectric.buildActivity(OrderCanceledOrCompletedActivity.class, open)
				.setup().get();
		assertEquals(View.VISIBLE, done.findViewById(R.id.unusual_order_driver_iscanceled).getVisibility());
		// Rating is refused with a toast because the cancelled order never had a driver.
		done.findViewById(R.id.unusual_order_driver_evalute).performClick();
		assertEquals("没有司机接单，无法评价", ShadowToast.getTextOfLatestToast());
	}
}
