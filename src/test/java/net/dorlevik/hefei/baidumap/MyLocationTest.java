/*
 * Puts a fix, as latitude and longitude separated by a comma, in the baidu.location system
 * property before MyLocation is built, and clears it after the test. It then checks that building
 * MyLocation with a handler on the main looper delivers exactly one message, with what 0 and a
 * data bundle holding the latitude, longitude and radius.
 */
package net.dorlevik.hefei.baidumap;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The phone's fix reaches the app's listener as message 0. */
@RunWith(RobolectricTestRunner.class)
public class MyLocationTest {
    @After
    public void clear() {
        System.clearProperty("baidu.location");
    }

    @Test
    public void fixReachesTheHandler() {
        System.setProperty("baidu.location", "31.886789,117.321729");
        final List<Message> got = new ArrayList<Message>();
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Message.obtain(msg) copies the message, because the looper recycles the original
                // once handleMessage returns.
                got.add(Message.obtain(msg));
            }
        };
        new MyLocation(RuntimeEnvironment.getApplication(), handler);
        // Idling the main looper runs whatever was posted to the handler while MyLocation was
        // being built.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, got.size());
        assertEquals(0, got.get(0).what);
        assertEquals(31.886789, got.get(0).getData().getDouble("lat"), 1e-9);
        assertEquals(117.321729, got.get(0).getData().getDouble("lng"), 1e-9);
        // The property holds only latitude and longitude; the radius of 30 is compared exactly.
        assertEquals(30f, got.get(0).getData().getFloat("radius"), 0f);
    }
}
