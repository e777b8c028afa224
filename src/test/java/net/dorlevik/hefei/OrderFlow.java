/*
 * Shared steps for the order tests. start() registers a user and uses reflection to clear the
 * static fields of the screens and the state service, as a new process would have them. map() goes
 * from the splash to the map, and place() and choose() feed back a destination as TerminalActivity
 * returns it. dispatched() and started() wait for the next screen to open. waitFor() and idle()
 * pump the main looper on the test thread while real background threads run, offline() swaps
 * HttpClientUtil's static URLs for the length of a block, and overlays() and infoWindow() read
 * private BaiduMap fields by reflection.
 */
package net.dorlevik.hefei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.widget.ListView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.search.core.HefeiPlace;

import net.dorlevik.hefei.beans.Appointment;
import net.dorlevik.hefei.beans.Origin;
import net.dorlevik.hefei.beans.Terminal;
import net.dorlevik.hefei.database.DataBaseOpenHelper;
import net.dorlevik.hefei.service.OrderStateService;
import net.dorlevik.hefei.utils.connurl.ConnUrl;
import net.dorlevik.hefei.utils.connurl.HttpClientUtil;

/**
 * The order jobs' device: a registered user on a fresh start (the statics the app keeps between its screens as on a
 * new process), the way from the splash to the map, a destination as TerminalActivity returns it, and a view of what
 * the map stand-in holds. tidy() hands the server stand-in back the cars a test left busy.
 */
final class OrderFlow {

	private OrderFlow() {
	}

	/**
	 * The user is stored first and the statics reset afterwards; both happen before any screen is
	 * built.
	 */
	static EasyApplication start(String phone) throws Exception {
		Device.registered(phone);
		newProcess();
		return (EasyApplication) RuntimeEnvironment.getApplication();
	}

	/** The statics the screens share, as a new process of the app has them. */
	static void newProcess() throws Exception {
		set(BaiduMapActivity.class, "centerPoint", null);
		set(BaiduMapActivity.class, "currentPoint", null);
		set(BaiduMapActivity.class, "lastPoint", null);
		set(BaiduMapActivity.class, "order", null);
		set(BaiduMapActivity.class, "origin", new Origin());
		set(BaiduMapActivity.class, "terminalPoint", new Terminal());
		set(BaiduMapActivity.class, "appoint", new Appointment());
		set(Appointment.class, "instance", null);
		set(OrderActivity.class, "currentPoint", null);
		set(OrderStateService.class, "isRunning", false);
		// Robolectric gives each test a new Application but leaves static fields as the previous
		// test set them, so every shared static is put back here; origin, terminalPoint and
		// appoint get new empty objects where the others are nulled.
		OrderStateService.orderId = null;
		OrderActivity.isTripIn(false);
		MyTripActivity.isCancled(false);
		// A JVM-wide system property, so it too would outlive the test unless cleared.
		System.clearProperty("baidu.location");
	}

	/** Cancels on the server every order the test left open, so that its car is free again. */
	static void tidy() throws Exception {
		// Every stored order id is read, whatever its state.
		Cursor orders = DataBaseOpenHelper.getInstance().getReadableDatabase().query("order_info",
				new String[] { "orderid" }, null, null, null, null, null);
		while (orders.moveToNext()) {
			Map<String, String> map = new HashMap<String, String>();
			// One cancel request per order; the reply is not checked, so orders that already ended
			// do not stop the loop.
			map.put("URL", ConnUrl.msgOrderCancel(orders.getString(0), 1));
			HttpClientUtil.performWEBSERVICEOneRow("tidy", map, String.class, RuntimeEnvironment.getApplication());
		}
		orders.close();
	}

	/** The splash routes the registered user to the map; the first location fix and its address. */
	static ActivityController<BaiduMapActivity> map() {
		Intent next = MainActivityTest.splash();
		assertEquals(BaiduMapActivity.class.getName(), next.getComponent().getClassName());
		ActivityController<BaiduMapActivity> map = Robolectric.buildActivity(BaiduMapActivity.class, next).setup();
		// One idle runs the work the map posted while starting, which covers its first location
		// fix and address.
		ShadowLooper.idleMainLooper();
		return map;
	}

	/** My trips, opened from the map's drawer. */
	static MyTripActivity myTrips(BaiduMapActivity map) {
		DrawerTest.clickRow(map, 1);
		return DrawerTest.next(map, MyTripActivity.class);
	}

	/** Taps the trip in the given row of My trips: the intent of the screen it opens. */
	static Intent trip(MyTripActivity trips, int row) {
		ListView list = (ListView) trips.findViewById(R.id.history_list);
		// Robolectric does not lay out a ListView by itself; populateItems creates its child views
		// so getChildAt(row) finds one.
		shadowOf(list).populateItems();
		// getChildAt counts only the populated children, so row must be among them.
		list.getChildAt(row).findViewById(R.id.mytrip_list_information).performClick();
		return shadowOf(trips).getNextStartedActivity();
	}

	/** The Terminal TerminalActivity returns for a place the Baidu search stand-in knows. */
	static Terminal place(String name) {
		// A linear search by exact name; an unknown name throws IllegalArgumentException carrying
		// that name.
		for (HefeiPlace p : HefeiPlace.all()) {
			if (p.name.equals(name)) {
				Terminal t = new Terminal();
				t.setAddressName(p.name);
				t.setAddress(p.address());
				t.setPointLat(p.location.latitude);
				t.setPointLon(p.location.longitude);
				return t;
			}
		}
		throw new IllegalArgumentException(name);
	}

	/** Clicks the view that opens TerminalActivity in the given mode and hands back its result. */
	static void choose(Activity from, int view, int mode, int result, String name) {
		from.findViewById(view).performClick();
		Intent search = shadowOf(from).getNextStartedActivity();
		assertEquals(TerminalActivity.class.getName(), search.getComponent().getClassName());
		// The mode travels under "dorlevik"; a missing extra reads as 0 and fails this check.
		assertEquals(mode, search.getIntExtra("dorlevik", 0));
		// The result is handed straight to the caller's onActivityResult, so TerminalActivity
		// itself never runs.
		shadowOf(from).receiveResult(search, result, new Intent().putExtra("dorlevik", place(name)));
	}

	/** An immediate order from the map to 合肥站, waited for until a car is dispatched: OrderActivity's intent. */
	static Intent dispatched(BaiduMapActivity map) throws Exception {
		// The mode 1 and result code 16 are the values the map's destination field asks for and
		// accepts here.
		choose(map, R.id.baidumap_edit, 1, 16, "合肥站");
		map.findViewById(R.id.confirm).performClick();
		return started(map, OrderActivity.class);
	}

	static Intent started(final Activity from, Class<?> screen) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// peek leaves the intent queued, so the get below returns the same one.
				return shadowOf(from).peekNextStartedActivity() != null;
			}
		});
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), next.getComponent().getClassName());
		return next;
	}

	interface Step {
		void run() throws Exception;
	}

	/** Runs the steps with the server out of reach (a port nothing listens on), as when the network drops. */
	static void offline(Step steps) throws Exception {
		// Both URLs are saved before the swap, so the finally block restores them even when a step
		// throws.
		String url = HttpClientUtil.WEBSERVICE_URL, regs = HttpClientUtil.WEBSERVICE_REGS;
		HttpClientUtil.WEBSERVICE_URL = HttpClientUtil.WEBSERVICE_REGS = "http://127.0.0.1:1/Feedback";
		try {
			steps.run();
		} finally {
			HttpClientUtil.WEBSERVICE_URL = url;
			HttpClientUtil.WEBSERVICE_REGS = regs;
		}
	}

	/** Idles the main looper for the given time while the app's background threads work. */
	static void idle(long millis) throws Exception {
		// Uses wall-clock time, not the looper's clock, in 50 ms steps, so idle(1500) is about 30
		// rounds of sleeping and idling.
		for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end;) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
		}
	}

	/** Idles the main looper until done, while the app's background threads and the server stand-in work. */
	static void waitFor(Callable<Boolean> done) throws Exception {
		// The deadline is checked before each sleep; the check fails with "timed out" after about
		// 30 s, and done is always called at least once.
		long deadline = System.currentTimeMillis() + 30000;
		while (!done.call()) {
			assertTrue("timed out", System.currentTimeMillis() < deadline);
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
		}
	}

	/** The options of the overlays on a screen's map, in the order they were added. */
	static List<Object> overlays(Activity screen, int mapView) throws Exception {
		List<Object> options = new ArrayList<Object>();
		// "overlays" and "options" are private fields read by reflection; a missing field throws
		// NoSuchFieldException.
		for (Object overlay : (List<?>) get(map(screen, mapView), "overlays")) {
			options.add(get(overlay, "options"));
		}
		return options;
	}

	static Object infoWindow(Activity screen, int mapView) throws Exception {
		return get(map(screen, mapView), "infoWindow");
	}

	private static BaiduMap map(Activity screen, int mapView) {
		return ((MapView) screen.findViewById(mapView)).getMap();
	}

	/**
	 * getDeclaredField looks only at the object's own class, not its superclasses.
	 */
	static Object get(Object from, String name) throws Exception {
		Field field = from.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return field.get(from);
	}

	/**
	 * Passing null as the receiver to field.set works only for static fields.
	 */
	private static void set(Class<?> type, String name, Object value) throws Exception {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		field.set(null, value);
	}
}
