package net.dorlevik.hefei.iflyvoice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.iflytek.cloud.ui.RecognizerDialog;

import java.util.ArrayList;
import java.util.List;

import net.dorlevik.hefei.utils.JsonParser;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** J7: what was said reaches the home screen's handler as message 99; nothing said shows the error. */
@RunWith(RobolectricTestRunner.class)
public class XunFeiRecognizerDialogListenerTest {
    private final List<Message> got = new ArrayList<Message>();

    @After
    public void clear() {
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
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void recognisedTextReachesTheHandler() throws Exception {
        System.setProperty("iflytek.text", "合肥南站");
        listen();
        assertNull(ShadowToast.getLatestToast());
        assertEquals(99, got.get(0).what);
        String result = got.get(0).getData().getString("result");
        assertEquals("合肥南站", JsonParser.parseIatResult(result));
        assertEquals("1", new JSONObject(result).optString("sn"));
    }

    @Test
    public void nothingSaidShowsTheError() {
        listen();
        assertTrue(got.isEmpty());
        assertTrue(ShadowToast.getTextOfLatestToast().contains("10118"));
    }
}
