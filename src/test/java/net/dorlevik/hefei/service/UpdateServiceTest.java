/*
 * Starts UpdateService against the local TaxiServer and follows the update flow. When the served
 * version is newer, the test expects a dialog, then a progress notification after the user agrees,
 * then an install intent for the downloaded APK. The standin.version system property sets the
 * version the server reports. DrawAdapter.updated is a static flag that the tests read, and one
 * test presets it, to see when the check has finished. StaticValues.context must point at a live
 * activity before the service is created, because the install intent is read from that activity's
 * shadow.
 */
package net.dorlevik.hefei.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import java.io.File;
import java.util.concurrent.Callable;

import net.dorlevik.hefei.StaticValues;
import net.dorlevik.hefei.utils.adapter.DrawAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.TaxiServer;

@RunWith(RobolectricTestRunner.class)
public class UpdateServiceTest {
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        TaxiServer.ensureStarted();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        StaticValues.context = activity;
    }

    /** Runs the main looper until the condition holds (the downloader works on its own thread). */
    private static boolean await(Callable<Boolean> condition) throws Exception {
        // 400 rounds of 50 ms give the background work about 20 seconds. Each round idles the main
        // looper first, so posted results are handled before the condition is read.
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return true;
            }
            Thread.sleep(50);
        }
        return false;
    }

    @Test
    public void newerVersionIsOfferedAndYesDownloadsAndInstalls() throws Exception {
        System.setProperty("standin.version", "2.0");
        try {
            UpdateService service = Robolectric.buildService(UpdateService.class).create().get();
            assertTrue(await(() -> ShadowDialog.getLatestDialog() != null));
            assertTrue(DrawAdapter.updated);
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).runOneTask(); // the click: yes
            NotificationManager nm = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
            assertNotNull(shadowOf(nm).getNotification(1234)); // the progress notification

            // The download runs off the main thread, so the test waits until an activity start is
            // queued rather than reading it at once.
            assertTrue(await(() -> shadowOf(activity).peekNextStartedActivity() != null));
            Intent install = shadowOf(activity).getNextStartedActivity();
            File apk = new File(service.getFilesDir(), StaticValues.apkName);
            assertEquals(Intent.ACTION_VIEW, install.getAction());
            assertEquals("application/vnd.android.package-archive", install.getType());
            // The intent must point at the file named StaticValues.apkName in the service's files
            // directory, and that file must be non-empty. The empty notification manager then
            // shows that the progress notification was removed.
            assertEquals(apk.getAbsolutePath(), install.getData().getPath());
            assertTrue(apk.length() > 0);
            assertEquals(0, shadowOf(nm).size());
        } finally {
            // Clearing the property in finally lets later tests see the server's default version.
            System.clearProperty("standin.version");
        }
    }

    @Test
    public void sameVersionOffersNothing() throws Exception {
        // The flag is preset to true so the test can see the check finish: with the same version
        // it is expected to fall back to false.
        DrawAdapter.updated = true;
        UpdateService service = Robolectric.buildService(UpdateService.class).create().get();
        assertTrue(await(() -> !DrawAdapter.updated));
        // One more idle runs anything the check posted after it cleared the flag, before the test
        // asserts that there is no dialog and no APK.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(new File(service.getFilesDir(), StaticValues.apkName).exists());
    }
}
