/*
 * Runs whole order scenarios through the app's HTTP layer. OrderFlow.start registers a user and
 * resets the shared statics before each test, and tidy cancels on the server every order left in
 * order_info afterwards. Tests advance by polling with waitFor, which idles the main looper while
 * background threads and the server answer, for up to 30 s. OrderFlow.offline simulates a dropped
 * network by pointing the service URLs at an unreachable port, for the enclosed steps only. Map
 * contents are read by reflection from the BaiduMap object's overlay list and info window.
 */
package net.dorlevik.hefei;

import static net.dorlevik.hefei.OrderFlow.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;

import net.dorlevik.hefei.beans.Order;
import net.dorlevik.hefei.beans.OrderMore;
import net.dorlevik.hefei.beans.status.AppStatus;
import net.dorlevik.hefei.beans.status.OrderStatus;
import net.dorlevik.hefei.database.DataBaseOpenHelper;
import net.dorlevik.hefei.database.manager.AssessManager;
import net.dorlevik.hefei.database.manager.OrderManager;
import net.dorlevik.hefei.database.manager.OrderMoreManager;
import net.dorlevik.hefei.database.manager.UserInfoManager;
import net.dorlevik.hefei.service.OrderStateService;

/** Tracking, the state service, the replay, calling and rating the driver, and cancelling here. */
@RunWith(RobolectricTestRunner.class)
public class OrderActivityTest {

	/**
	 * The application returned by OrderFlow.start; its status field is the app-wide state that the
	 * screens and the state service change and these tests assert on.
	 */
	private EasyApplication app;

	@Before
	public void setUp() throws Exception {
		// Resetting the statics here means the map opens with no centre point or order left over
		// from an earlier test.
		app = OrderFlow.start("13955100011");
	}

	@After
	public void tearDown() throws Exception {
		// Runs even when a test fails, so orders it left open on the server are cancelled and
		// their cars are free for the next test.
		OrderFlow.tidy();
	}

	@Test
	public void followsTheCarToTheEndThenReplaysAndRates() throws Exception {
		BaiduMapActivity map = OrderFlow.map().get();
		// Read before ordering, because the map's centre is the pickup the order is placed with;
		// it is used below to check both the bubble's distance and the stored latitude.
		LatLng pickup = (LatLng) OrderFlow.get(map, "centerPoint");
		Intent open = OrderFlow.dispatched(map);
		final String id = ((Order) open.getSerializableExtra("order")).getOrderid();
		// The controller is kept so this screen can be paused, stopped and destroyed before the My
		// trips part.
		ActivityController<OrderActivity> controller = Robolectric.buildActivity(OrderActivity.class, open).setup();
		final OrderActivity screen = controller.get();
		assertEquals("张师傅", ((TextView) screen.findViewById(R.id.order_driver_info_name)).getText().toString());
		// Robolectric only records startService calls, so the intent is kept and used below to
		// build and run the state service by hand.
		Intent service = shadowOf(app).getNextStartedService();
		assertEquals(OrderStateService.class.getName(), service.getComponent().getClassName());
		assertEquals(id, service.getStringExtra("dorlevik"));

		// the car on its way, with the distance and time bubble
		waitFor(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return OrderFlow.infoWindow(screen, R.id.order_driver_map) != null;
			}
		});
		TextView bubble = (TextView) OrderFlow.get(OrderFlow.infoWindow(screen, R.id.order_driver_map), "view");
		// The bubble text is passed as the failure message; the pattern requires whole numbers of
		// metres and minutes.
		assertTrue(bubble.getText().toString(), bubble.getText().toString().matches("司机距您\\d+米，预计\\d+分钟到达"));
		List<Object> tracked = OrderFlow.overlays(screen, R.id.order_driver_map);
		// Index 0 is the car's marker, whose position is read next.
		assertEquals(2, tracked.size());
		// the distance is the car's to the pickup the map chose, which order_info keeps
		LatLng car = (LatLng) OrderFlow.get(tracked.get(0), "position");
		// The (int) cast truncates, so this passes only if the bubble rounds down the same way;
		// for example, 1234.9 m must be shown as 1234米.
		assertTrue(bubble.getText().toString().startsWith("司机距您" + (int) DistanceUtil.getDistance(car, pickup) + "米"));
		// The latitude is stored as the text of String.valueOf on the double, so the comparison is
		// exact text, not a numeric tolerance.
		assertEquals(String.valueOf(pickup.latitude), OrderManager.getInstance().queryByOrderId(id).getLat());
		assertEquals(View.VISIBLE, screen.findViewById(R.id.order_driver_cancel).getVisibility());

		// the car's phone
		screen.findViewById(R.id.order_driver_call).performClick();
		Intent call = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:05516510001", call.getDataString());

		// the service moves the app to on board, then finished, and the order to completed
		OrderStateService states = Robolectric.buildService(OrderStateService.class, service).create().startCommand(0, 1)
				.get();
		// startCommand(0, 1) above delivers the kept intent with flags 0 and start id 1, and the
		// service then moves the status through GET_ON.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return app.status == AppStatus.GET_ON;
			}
		});
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Either condition ends this wait: FINISH can be replaced by DEFAULT before a poll
				// sees it, and the visible track button shows the finish happened either way.
				return app.status == AppStatus.FINISH
						|| screen.findViewById(R.id.order_driver_check_track).getVisibility() == View.VISIBLE;
			}
		});
		assertEquals(OrderStatus.COMPLATED.ordinal(), OrderManager.getInstance().queryByOrderId(id).getState());
		// After completing the order, the service stopped itself through stopSelf.
		assertTrue(shadowOf(states).isStoppedBySelf());

		// the finish shows the track button
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return screen.findViewById(R.id.order_driver_check_track).getVisibility() == View.VISIBLE;
			}
		});
		assertEquals(AppStatus.DEFAULT, app.status);

		// the replay draws the route the car drove
		screen.findViewById(R.id.order_driver_check_track).performClick();
		// The replay is done once there are three overlays: the polyline first and a marker last.
		waitFor(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return OrderFlow.overlays(screen, R.id.order_driver_map).size() == 3;
			}
		});
		List<Object> drawn = OrderFlow.overlays(screen, R.id.order_driver_map);
		assertTrue(drawn.get(0) instanceof PolylineOptions);
		assertTrue(drawn.get(2) instanceof MarkerOptions);
		assertEquals(View.GONE, screen.findViewById(R.id.order_driver_check_track).getVisibility());

		// a rating the server does not get is not kept; then rated once
		OrderFlow.offline(() -> rate(screen, R.id.order_driver_evalute, screen.getString(R.string.order_assess_filed)));
		assertNull(AssessManager.getInstance().queryByOrderId(id));
		screen.findViewById(R.id.order_driver_evalute).performClick();
		ShadowDialog.getLatestDialog().getWindow().findViewById(R.id.order_driver_evaluate_very_good).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return screen.getString(R.string.order_driver_thankyou_foryour_assess)
						.equals(ShadowToast.getTextOfLatestToast());
			}
		});
		// Tapping "very good" is stored as service evaluation 1.
		assertEquals(1, AssessManager.getInstance().queryByOrderId(id).getServiceEvaluate());
		screen.findViewById(R.id.order_driver_evalute).performClick();
		// The stored rating blocks a second one, and the toast text is checked exactly.
		assertEquals("您已经做出过评价，不可重复评价", ShadowToast.getTextOfLatestToast());
		// The order screen is torn down before the completed order is opened from My trips on the
		// same map.
		controller.pause().stop().destroy();

		// My trips opens the completed order, which replays its route by itself
		final OrderCanceledOrCompletedActivity done = Robolectric
				.buildActivity(OrderCanceledOrCompletedActivity.class, OrderFlow.trip(OrderFlow.myTrips(map), 0)).setup()
				.get();
		// Row 0 of My trips is the order just completed; its OrderCanceledOrCompletedActivity
		// draws the route without a tap.
		waitFor(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return OrderFlow.overlays(done, R.id.unusual_order_driver_map).size() == 3;
			}
		});
		assertTrue(OrderFlow.overlays(done, R.id.unusual_order_driver_map).get(0) instanceof PolylineOptions);

		// there too, the car's phone
		done.findViewById(R.id.unusual_order_driver_call).performClick();
		// The call intent carries the same driver number as on the order screen.
		assertEquals("tel:05516510001", shadowOf(done).getNextStartedActivity().getDataString());
		// rating there, with the rating gone from the device: one the server does not get is not kept
		DataBaseOpenHelper.getInstance().getWritableDatabase().delete("assess_info", null, null);
		OrderFlow.offline(
				() -> rate(done, R.id.unusual_order_driver_evalute, done.getString(R.string.order_assess_filed)));
		assertNull(AssessManager.getInstance().queryByOrderId(id));
	}

	/** Taps the rating button and "very good" in its dialog, and waits for the toast. */
	private static void rate(Activity screen, int button, String toast) throws Exception {
		// Clearing earlier toasts means the wait below cannot match a same-text toast that was
		// shown before this tap.
		ShadowToast.reset();
		screen.findViewById(button).performClick();
		ShadowDialog.getLatestDialog().getWindow().findViewById(R.id.order_driver_evaluate_very_good).performClick();
		// The reply to the rating arrives on a background thread, so the toast is polled for
		// instead of checked at once.
		waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void cancelsTheDispatchedOrder() throws Exception {
		Intent open = OrderFlow.dispatched(OrderFlow.map().get());
		String id = ((Order) open.getSerializableExtra("order")).getOrderid();
		final OrderActivity screen = Robolectric.buildActivity(OrderActivity.class, open).setup().get();
		final View cancel = screen.findViewById(R.id.order_driver_cancel);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return cancel.getVisibility() == View.VISIBLE;
			}
		});
		// no answer from the server: the state service keeps the order, and a cancel fails
		ServiceController<OrderStateService> states = Robolectric.buildService(OrderStateService.class,
				shadowOf(app).getNextStartedService());
		// The service is created inside the offline block, so its requests go to the unreachable
		// URL and the order keeps its DISPATCHED state.
		OrderFlow.offline(() -> {
			states.create().startCommand(0, 1);
			// 1.5 s of wall time with the looper idled, so the service runs against the dead URL
			// before the cancel is tried.
			OrderFlow.idle(1500);
			cancel.performClick();
			ShadowDialog.getLatestDialog().getWindow().findViewById(R.id.order_cancel_dialog_positive_button)
					.performClick();
			waitFor(() -> screen.getString(R.string.order_cancle_tost_faild).equals(ShadowToast.getTextOfLatestToast()));
			// Destroyed while still offline, so the service ends before the real URLs come back.
			states.destroy();
		});
		// The failed cancel changed nothing: the status, the open screen and the stored state are
		// all as before.
		assertEquals(AppStatus.CAR_BIDDED, app.status);
		assertFalse(screen.isFinishing());
		assertEquals(OrderStatus.DISPATCHED.ordinal(), OrderManager.getInstance().queryByOrderId(id).getState());
		// The same button, pressed again online, succeeds; the screen finishing is the signal the
		// cancel went through.
		cancel.performClick();
		ShadowDialog.getLatestDialog().getWindow().findViewById(R.id.order_cancel_dialog_positive_button).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return screen.isFinishing();
			}
		});
		assertEquals(screen.getString(R.string.order_cancle_tost), ShadowToast.getTextOfLatestToast());
		assertEquals(AppStatus.CANCELD, app.status);
		assertEquals(OrderStatus.CANCEL_CONFIRMED.ordinal(), OrderManager.getInstance().queryByOrderId(id).getState());
	}

	@Test
	public void withoutADriverOrATrack() throws Exception {
		// an order the device holds as taken by a car, its driver's record lost, opened from My trips
		Order order = new Order();
		// The order is written straight into the local database with BIDDED and no driver data, so
		// the screen must fall back to its placeholders.
		order.setOrderid("20000101000001");
		// queryOnly returns the single user registered in setUp.
		order.setCustomerId(UserInfoManager.getInstance().queryOnly().getCustomerId());
		order.setLat("31.8245");
		order.setLon("117.2385");
		order.setUserCarTime(String.valueOf(System.currentTimeMillis()));
		order.setState(OrderStatus.BIDDED.ordinal());
		OrderManager.getInstance().insert(order);
		OrderMore more = new OrderMore();
		more.setOrderid(order.getOrderid());
		more.setOid((int) order.getId());
		OrderMoreManager.getInstance().add(more);
		// Row 0 is the order just inserted; My trips opens it in OrderActivity because its state
		// is active.
		Intent open = OrderFlow.trip(OrderFlow.myTrips(OrderFlow.map().get()), 0);
		final OrderActivity screen = Robolectric.buildActivity(OrderActivity.class, open).setup().get();
		assertEquals("未知姓名", ((TextView) screen.findViewById(R.id.order_driver_info_name)).getText().toString());

		screen.findViewById(R.id.order_driver_call).performClick();
		assertEquals(screen.getString(R.string.order_driver_cannot_get_telephone), ShadowToast.getTextOfLatestToast());
		// With no driver phone, the screen shows a toast and starts no dial intent.
		assertEquals(null, shadowOf(screen).getNextStartedActivity());

		screen.findViewById(R.id.order_driver_check_track).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return screen.getString(R.string.track_order_incomplete).equals(ShadowToast.getTextOfLatestToast());
			}
		});
		// The replay fails with the incomplete-track toast and draws no overlay.
		assertEquals(0, OrderFlow.overlays(screen, R.id.order_driver_map).size());
	}
}
