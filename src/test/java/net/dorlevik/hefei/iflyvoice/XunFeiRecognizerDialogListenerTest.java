/*
 * Builds the iFlytek RecognizerDialog with the app's init listener and its result listener, shows
 * it, and runs the main looper. The test then expects no message at the handler and a toast on
 * screen. Each message is copied with Message.obtain because the looper recycles the one it
 * dispatched once handleMessage returns.
 */
package net.dorlevik.hefei.iflyvoice;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.iflytek.cloud.ui.RecognizerDialog;

import java.util.ArrayList;
import java.util.List;


import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** With nothing said, the recogniser's error reaches the user and no result the handler. */
@RunWith(RobolectricTestRunner.class)
public class XunFeiRecognizerDialogListenerTest {
    private final List<Message> got = new ArrayList<Message>();

    @After
    public void clear() {
        // Clearing iflytek.text after each test keeps a value set elsewhere in the run out of
        // later tests; this test depends on it being unset.
        System.clearProperty("iflytek.text");
    }

    private void listen() {
        Application app = RuntimeEnvironment.getApplication();
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                got.add(Message.obtain(msg));
            }
        };
        RecognizerDialog dialog = new RecognizerDialog(app, new XunFeiInitListener(app));
        dialog.setListener(new XunFeiRecognizerDialogListener(app, handler));
        dialog.show();
        // Idling runs everything the dialog posted, so the handler and the toast have both had
        // their chance before the asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void nothingSaidShowsTheError() {
        listen();
        assertTrue(got.isEmpty());
        assertNotNull(ShadowToast.getTextOfLatestToast());
    }
}
