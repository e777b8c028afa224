/*
 * Drives the connectivity receiver through Robolectric in two rounds: set the shadow
 * ConnectivityManager's active network, send a CONNECTIVITY_ACTION broadcast, run the main looper
 * so the receiver handles it, then read the static StaticValues.isNetConnected flag. The rounds
 * must run in this order, because the flag is process-wide and the second assertion only shows a
 * change after the first one has cleared it.
 */
package net.dorlevik.hefei.broadcast;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import net.dorlevik.hefei.StaticValues;

/** The receiver EasyApplication registers keeps isNetConnected in step with connectivity. */
@RunWith(RobolectricTestRunner.class)
public class ConnectionChangeReceiverTest {

	@Test
	public void connectivityBroadcastFlipsTheFlag() {
		Application app = RuntimeEnvironment.getApplication();
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);

		shadowOf(cm).setActiveNetworkInfo(null);
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		// Broadcast delivery is queued on the main looper, so without this idle the receiver would
		// not have run yet and the flag would still hold its earlier value.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(StaticValues.isNetConnected);

		// The network is connected Wi-Fi with subtype 0 and isAvailable true.
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(StaticValues.isNetConnected);
	}
}
