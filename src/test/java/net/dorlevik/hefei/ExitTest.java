/*
 * Tests the double-Back exit on two screens, each built from the intent MainActivityTest.splash()
 * supplies. The registration test presses Back twice. It then feeds the logout intent that the
 * second press started into a real MainActivity, and checks that the process is recorded as killed
 * and that nothing is routed afterwards.
 */
package net.dorlevik.hefei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.view.KeyEvent;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

/**
 * Two Back presses within 2 s leave the app. The map's second press calls System.exit(0), which would end the
 * test JVM, so there only the first press is run; the register screen's exit goes through MainActivity's logout,
 * whose Process.killProcess Robolectric records instead.
 */
@RunWith(RobolectricTestRunner.class)
public class ExitTest {

	private static void back(Activity activity) {
		// Only the down event is sent; both screens react to it without a matching up event.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	@Test
	public void firstBackOnTheMapAsksForASecond() throws Exception {
		Device.registered("13900000003");
		Activity map = Robolectric.buildActivity(BaiduMapActivity.class, MainActivityTest.splash()).setup().get();
		back(map);
		assertEquals(map.getString(R.string.exit_app), ShadowToast.getTextOfLatestToast());
		assertFalse(map.isFinishing());
	}

	@Test
	public void secondBackOnRegistrationLogsOutAndEndsTheProcess() throws Exception {
		Device.fresh();
		Activity register = Robolectric.buildActivity(RegisterActivity.class, MainActivityTest.splash()).setup().get();
		back(register);
		assertEquals(register.getString(R.string.exit_app), ShadowToast.getTextOfLatestToast());
		assertFalse(register.isFinishing());
		back(register);
		assertTrue(register.isFinishing());
		Intent logout = shadowOf(register).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), logout.getComponent().getClassName());
		assertTrue(logout.getBooleanExtra("logout", false));
		// Masking with FLAG_ACTIVITY_CLEAR_TOP checks that this flag is set, whatever other flags
		// the intent carries.
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, logout.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);

		// Robolectric records killed processes statically, so the record is cleared first and the
		// kill checked below can only come from this MainActivity.
		ShadowProcess.clearKilledProcesses();
		MainActivity main = Robolectric.buildActivity(MainActivity.class, logout).setup().get();
		assertTrue(main.isFinishing());
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
		// Three seconds of looper time let any delayed splash routing fire before the test checks
		// that nothing was started.
		shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
		assertNull(shadowOf(main).getNextStartedActivity()); // no splash routing after a logout
	}
}
