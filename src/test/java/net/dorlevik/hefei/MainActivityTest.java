/*
 * Drives the launcher activity under Robolectric with the main looper's clock moved by hand,
 * checking which screen the splash opens and when. splash() is the shared step, and
 * OrderFlow.map() reuses it. Each call builds a new MainActivity and returns the intent it fired.
 * Device prepares the stored user before the splash runs. The @After hook resets the status field
 * on the application object, which every test shares.
 */
package net.dorlevik.hefei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import net.dorlevik.hefei.beans.Order;
import net.dorlevik.hefei.beans.OrderMore;
import net.dorlevik.hefei.beans.status.AppStatus;
import net.dorlevik.hefei.beans.status.OrderStatus;
import net.dorlevik.hefei.database.manager.OrderManager;
import net.dorlevik.hefei.database.manager.OrderMoreManager;
import net.dorlevik.hefei.service.OrderStateService;
import net.dorlevik.hefei.utils.preferences.Preferences;

/** The splash routes to registration or to the map after 2 s, and resumes a dispatched order. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/**
	 * Without this reset, the next test would start from whatever status this one left, such as
	 * CAR_BIDDED after the dispatched-order test.
	 */
	@After
	public void resetStatus() {
		((EasyApplication) RuntimeEnvironment.getApplication()).status = AppStatus.DEFAULT;
	}

	/** Starts the launcher activity, lets the 2 s splash pass and returns the screen it opened. */
	static Intent splash() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Idling 1900 ms and then 100 ms pins the delay from both sides: nothing has started at
		// 1.9 s, and the next screen has started by 2 s.
		shadowOf(Looper.getMainLooper()).idleFor(1900, TimeUnit.MILLISECONDS);
		assertNull(shadowOf(main).peekNextStartedActivity());
		shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
		assertTrue(main.isFinishing());
		// getNextStartedActivity consumes the intent, so a second splash() call in the same test
		// reads only its own activity's start.
		return shadowOf(main).getNextStartedActivity();
	}

	@Test
	public void freshInstallOpensRegistrationAfterTheSplash() throws Exception {
		Device.fresh();
		assertEquals(RegisterActivity.class.getName(), splash().getComponent().getClassName());
	}

	@Test
	public void registeredUserOpensTheMapAndNeedsItsClientId() throws Exception {
		Device.registered("13900000001");
		assertEquals(BaiduMapActivity.class.getName(), splash().getComponent().getClassName());

		// the user row alone is not enough: without the server's clientId the user registers again
		Preferences.setClientId("", RuntimeEnvironment.getApplication());
		// The user row is still stored, so this result shows the routing also needs a non-empty
		// clientId.
		assertEquals(RegisterActivity.class.getName(), splash().getComponent().getClassName());
	}

	@Test
	public void dispatchedCommonOrderResumesItsStatePolling() throws Exception {
		Device.registered("13900000002");
		Order order = new Order();
		order.setOrderid("o77");
		order.setLat("31.8");
		order.setLon("117.2");
		order.setState(OrderStatus.DISPATCHED.ordinal());
		OrderManager.getInstance().insert(order);
		OrderMore more = new OrderMore();
		more.setOrderid("o77");
		OrderMoreManager.getInstance().add(more);

		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Checked right after setup(), with no 2 s idle, so resuming a DISPATCHED order does not
		// wait for the splash delay.
		assertEquals(AppStatus.CAR_BIDDED, ((EasyApplication) main.getApplication()).status);
		Intent service = shadowOf(main).getNextStartedService();
		assertEquals(OrderStateService.class.getName(), service.getComponent().getClassName());
		// The order id reaches the state service under the "dorlevik" extra key.
		assertEquals("o77", service.getStringExtra("dorlevik"));
	}
}
