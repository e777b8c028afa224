/*
 * Tests the feedback screen reached from the drawer. open() goes through the map and the
 * DrawerTest helpers; send() types text, presses the button and polls for a toast. The first test
 * covers the length counter and the local checks, and the second covers the three ways a send can
 * fail.
 */
package net.dorlevik.hefei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import net.dorlevik.hefei.database.DataBaseOpenHelper;
import net.dorlevik.hefei.utils.preferences.Preferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Feedback from the drawer, its counter and checks, and the server's answer. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {

    /** Types text and presses the button; returns the toast shown, waiting for the server's answer. */
    private static String send(FeedbackActivity screen, String text) throws Exception {
        // Clearing the toasts first means a result, or a null, comes only from this send.
        ShadowToast.reset();
        ((EditText) screen.findViewById(R.id.fb_code_edit)).setText(text);
        screen.findViewById(R.id.fb_sure).performClick();
        // Polls up to 200 times at 25 ms, about 5 s, running the main looper so that an answer
        // posted from the background is handled; blank text skips the wait because the screen
        // shows nothing for it.
        for (int i = 0; i < 200 && ShadowToast.getTextOfLatestToast() == null && !text.trim().isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        return ShadowToast.getTextOfLatestToast();
    }

    private static String text(FeedbackActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Starts the app and opens feedback from the drawer. */
    private static FeedbackActivity open() {
        BaiduMapActivity map = OrderFlow.map().get();
        DrawerTest.clickRow(map, 4);
        return DrawerTest.next(map, FeedbackActivity.class);
    }

    @Test
    public void feedbackIsCountedCheckedAndSent() throws Exception {
        Device.registered("13900000005");
        FeedbackActivity screen = open();
        assertEquals("0/50", text(screen, R.id.fb_content_length));

        assertNull(send(screen, "   "));
        // This builds 51 copies of one character, one past the 50 the counter allows; the counter
        // then reads 50/50, so the field keeps only 50 while the toast reports the overflow.
        String tooLong = new String(new char[51]).replace('\0', '好');
        assertEquals(screen.getString(R.string.fb_toolong), send(screen, tooLong));
        assertEquals("50/50", text(screen, R.id.fb_content_length));

        assertEquals(screen.getString(R.string.fb_success), send(screen, "司机很准时"));
        assertEquals("", text(screen, R.id.fb_code_edit));
        assertEquals("0/50", text(screen, R.id.fb_content_length));
    }

    @Test
    public void unsentRefusedOrUnknownUserFeedbackFails() throws Exception {
        Device.registered("13900000006");
        FeedbackActivity screen = open();
        OrderFlow.offline(() -> assertEquals(screen.getString(R.string.fb_filed), send(screen, "司机很准时")));
        assertEquals("司机很准时", text(screen, R.id.fb_code_edit));

        // An unknown clientId makes the server refuse the request, which gives the same failure
        // toast as no network, and the typed text is kept.
        Preferences.setClientId("unknown", RuntimeEnvironment.getApplication());
        assertEquals(screen.getString(R.string.fb_filed), send(screen, "司机很准时"));
        assertEquals("司机很准时", text(screen, R.id.fb_code_edit));

        // With the user table emptied, the screen reports that there is no user, without a server
        // answer being needed.
        DataBaseOpenHelper.getInstance().getWritableDatabase().delete("user_info", null, null);
        assertEquals(screen.getString(R.string.fb_nouser), send(screen, "司机很准时"));
    }
}
