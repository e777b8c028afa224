/*
 * Drives the booking screen through OrderFlow helpers, with a fresh app and phone per test and
 * tidying afterwards. The first test fills origin, destination and time, hands the result back to
 * the map, places the order and waits for the status and dialog changes, then cancels it from My
 * trips, first offline, where nothing changes, then online. The second presses confirm with fields
 * missing in turn and checks which toast each check gives.
 */
package net.dorlevik.hefei;

import static net.dorlevik.hefei.OrderFlow.choose;
import static net.dorlevik.hefei.OrderFlow.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.TextView;

import net.dorlevik.hefei.beans.Order;
import net.dorlevik.hefei.beans.status.AppStatus;
import net.dorlevik.hefei.beans.status.OrderStatus;
import net.dorlevik.hefei.database.manager.OrderManager;
import net.dorlevik.hefei.database.manager.OrderMoreManager;
import net.dorlevik.hefei.database.manager.UserInfoManager;

/** A booking made on BookingActivity and placed from the map; cancelling it from My trips. */
@RunWith(RobolectricTestRunner.class)
public class BookingTest {

	/**
	 * The app object whose status field the tests poll.
	 */
	private EasyApplication app;

	@Before
	public void setUp() throws Exception {
		app = OrderFlow.start("13955100009");
	}

	@After
	public void tearDown() throws Exception {
		OrderFlow.tidy();
	}

	/**
	 * Kept so the map can receive the booking's result for this same request intent.
	 */
	private Intent book;

	private BookingActivity booking(BaiduMapActivity map) {
		map.findViewById(R.id.appointment).performClick();
		// The click only records the intent; the booking activity is then built by hand with it.
		book = shadowOf(map).getNextStartedActivity();
		assertEquals(BookingActivity.class.getName(), book.getComponent().getClassName());
		BookingActivity booking = Robolectric.buildActivity(BookingActivity.class, book).setup().get();
		assertEquals("合肥市", ((TextView) booking.findViewById(R.id.appointment_city)).getText().toString());
		return booking;
	}

	private static void pickTime(BookingActivity booking) {
		booking.findViewById(R.id.appointment_time_button).performClick();
		// Opens the time picker and accepts what it shows by pressing ok_btn.
		booking.findViewById(R.id.ok_btn).performClick();
	}

	@Test
	public void booksACarThenCancelsItFromMyTrips() throws Exception {
		final BaiduMapActivity map = OrderFlow.map().get();
		BookingActivity booking = booking(map);
		choose(booking, R.id.appointment_start, 2, 19, "合肥市人民政府");
		choose(booking, R.id.appointment_end, 3, 20, "合肥站");
		pickTime(booking);
		booking.findViewById(R.id.appointment_sure).performClick();
		assertEquals(AppStatus.APPOINTMENT_READY, app.status);
		// The same result code is handed to the map below.
		assertEquals(24, shadowOf(booking).getResultCode());
		// Robolectric does not deliver results between hand-built activities, so the result is
		// passed to the map here.
		shadowOf(map).receiveResult(book, 24,
				shadowOf(booking).getResultIntent());
		assertEquals("从：  合肥市人民政府:蜀山区东流路100号",
				((TextView) map.findViewById(R.id.location_title)).getText().toString());

		// Places the booking; waitFor polls until the app status changes.
		map.findViewById(R.id.confirm).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return app.status == AppStatus.BOOKING_SEARCHING_FOR_CAR;
			}
		});
		final Order order = OrderManager.getInstance()
				.queryOrdersByLimit(UserInfoManager.getInstance().queryOnly().getCustomerId(), 0, 10).get(0);
		// 1 is the ordinal of OrderType.BOOKING.
		assertEquals(1, OrderMoreManager.getInstance().queryByOrderId(order.getOrderid()).getOrdertype());
		assertEquals("合肥市人民政府:蜀山区东流路100号", order.getPickupPlace());
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				AlertDialog taken = ShadowAlertDialog.getLatestAlertDialog();
				return map.getString(R.string.ordersuccess).equals(String.valueOf(shadowOf(taken).getMessage()));
			}
		});
		// After the dispatch dialog the status is back to default.
		assertEquals(AppStatus.DEFAULT, app.status);
		// Placing a booking opens no further screen.
		assertNull(shadowOf(map).getNextStartedActivity());
		// States are stored as ordinals, so the comparison uses ordinal().
		assertEquals(OrderStatus.DISPATCHED.ordinal(),
				OrderManager.getInstance().queryByOrderId(order.getOrderid()).getState());

		// the booking's cancel link in My trips
		final MyTripActivity trips = OrderFlow.myTrips(map);
		android.widget.ListView list = (android.widget.ListView) trips.findViewById(R.id.history_list);
		// populateItems makes the list create its rows, so child 0 exists.
		shadowOf(list).populateItems();
		TextView mark = (TextView) list.getChildAt(0).findViewById(R.id.mytrip_list_mark);
		assertEquals(trips.getString(R.string.history_unknown_order_cancel), mark.getText().toString());
		OrderFlow.offline(() -> { // a cancel the server does not get changes nothing
			mark.performClick();
			ShadowDialog.getLatestDialog().getWindow().findViewById(R.id.order_cancel_dialog_positive_button)
					.performClick();
			waitFor(() -> trips.getString(R.string.order_cancle_tost_faild).equals(ShadowToast.getTextOfLatestToast()));
		});
		// State unchanged after the offline attempt.
		assertEquals(OrderStatus.DISPATCHED.ordinal(),
				OrderManager.getInstance().queryByOrderId(order.getOrderid()).getState());
		// Same link and dialog again, now with the server reachable.
		mark.performClick();
		ShadowDialog.getLatestDialog().getWindow().findViewById(R.id.order_cancel_dialog_positive_button).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return trips.getString(R.string.history_order_is_canceled_success)
						.equals(ShadowToast.getTextOfLatestToast());
			}
		});
		// Only the online cancel moves the stored state to CANCEL_CONFIRMED.
		assertEquals(OrderStatus.CANCEL_CONFIRMED.ordinal(),
				OrderManager.getInstance().queryByOrderId(order.getOrderid()).getState());
	}

	@Test
	public void bookingNeedsTimeOriginAndDestination() throws Exception {
		BaiduMapActivity map = OrderFlow.map().get();
		BookingActivity booking = booking(map);
		booking.findViewById(R.id.appointment_sure).performClick();
		// With nothing filled in, the first press shows no toast.
		assertNull(ShadowToast.getTextOfLatestToast());
		choose(booking, R.id.appointment_end, 3, 20, "合肥站");
		booking.findViewById(R.id.appointment_sure).performClick();
		// Destination set but no time: the time check answers.
		assertEquals(booking.getString(R.string.appointment_time_cannot_be_null), ShadowToast.getTextOfLatestToast());
		pickTime(booking);
		booking.findViewById(R.id.appointment_sure).performClick();
		// Time set, origin still missing: now the origin check answers.
		assertEquals(booking.getString(R.string.appointment_origin_cannot_be_null), ShadowToast.getTextOfLatestToast());

		OrderFlow.newProcess(); // a later start: nothing of this booking kept
		// The same map activity is reused after newProcess.
		booking = booking(map);
		choose(booking, R.id.appointment_start, 2, 19, "合肥市人民政府");
		pickTime(booking);
		booking.findViewById(R.id.appointment_sure).performClick();
		// Time and origin set, no destination: the destination check answers.
		assertEquals(booking.getString(R.string.appointment_terminal_cannot_be_null), ShadowToast.getTextOfLatestToast());
		// No booking was made, so the status stays default.
		assertEquals(AppStatus.DEFAULT, app.status);
	}
}
