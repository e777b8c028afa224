/*
 * Drives the home map's drawer end to end. Each test registers a user, builds the map through
 * OrderFlow, opens the drawer with clickRow and checks what the clicked row starts: an activity, a
 * chooser, a dialog, a service or a toast. clickRow and next are static so that other test classes
 * can reuse them to reach screens behind the drawer. next builds the started screen from the
 * recorded intent, so that screen's own behaviour can be checked in turn.
 */
package net.dorlevik.hefei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.ImageView;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.time.Duration;

import net.dorlevik.hefei.service.UpdateService;
import net.dorlevik.hefei.utils.adapter.DrawAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/**
 * The home map's drawer: a registered user starts the app, the splash routes to the map, the
 * administrator button opens the drawer and a row is clicked: help, about, share, QR code, update.
 */
@RunWith(RobolectricTestRunner.class)
public class DrawerTest {

    @Before
    public void registered() throws Exception {
        // Each test starts from a freshly registered user, which also empties the database and
        // resets the statics through Device.fresh.
        Device.registered("13900000001");
    }

    /** Opens the drawer and clicks the row at position (0 the header, 1-7 the items) as the user does. */
    static void clickRow(BaiduMapActivity map, int position) {
        map.findViewById(R.id.baidumap_administrator).performClick();
        ListView list = (ListView) map.findViewById(R.id.left_drawer);
        for (int frame = 0; frame < 2; frame++) { // the drawer slides in as the map is drawn
            // Advancing the paused main looper lets the slide's scheduled frames run, and drawing
            // the decor view into an offscreen 320x470 bitmap lays out and draws the drawer as a
            // real screen would.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            map.getWindow().getDecorView().draw(new Canvas(Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888)));
        }
        assertTrue(((DrawerLayout) map.findViewById(R.id.drawer_layout)).isDrawerOpen(list));
        // The row is built straight from the adapter rather than found in the list, so clicks
        // reach the row's own listeners even though the ListView never laid it out. Position 0
        // uses the header's layout id and every other position uses the item layout id.
        View row = list.getAdapter().getView(position, null, list);
        row.findViewById(position == 0 ? R.id.personal_itemLayout : R.id.other_funtion_layout).performClick();
    }

    /** The screen a click started, built as the system builds it. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        // getNextStartedActivity consumes the recorded intent, so a second call for the same click
        // returns null.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // Building the activity with the intent lets the new screen read the extras that the click
        // put on it.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void shareOffersTheAppInTheChooser() {
        BaiduMapActivity map = OrderFlow.map().get();
        clickRow(map, 2);
        // Share wraps its ACTION_SEND intent in a chooser, so the send intent is read from the
        // chooser's EXTRA_INTENT extra.
        Intent chooser = shadowOf(map).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = (Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals(map.getString(R.string.more_shares), send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals(map.getString(R.string.more_share_info), send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void qrCodeDialogShowsTheEncodedUrl() throws Exception {
        BaiduMapActivity map = OrderFlow.map().get();
        clickRow(map, 3);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ImageView image = (ImageView) dialog.getWindow().findViewById(R.id.qr_code_image);
        Bitmap shown = ((BitmapDrawable) image.getDrawable()).getBitmap();
        // The dialog's bitmap is turned into ARGB pixels, binarised and decoded with ZXing, so the
        // test checks what a scanner would read rather than how the image was made.
        int[] pixels = new int[shown.getWidth() * shown.getHeight()];
        shown.getPixels(pixels, 0, shown.getWidth(), 0, 0, shown.getWidth(), shown.getHeight());
        BinaryBitmap read = new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(shown.getWidth(), shown.getHeight(), pixels)));
        assertEquals(map.getString(R.string.qrcode_url), new QRCodeReader().decode(read).getText());
    }

    @Test
    public void updateRowStartsTheUpdateService() {
        DrawAdapter.updated = false; // an earlier check found nothing newer
        BaiduMapActivity map = OrderFlow.map().get();
        // With the static DrawAdapter.updated reset before the map is built, row 6 starts
        // UpdateService and shows both toasts checked below.
        clickRow(map, 6);
        Intent service = shadowOf(map).getNextStartedService();
        assertEquals(UpdateService.class.getName(), service.getComponent().getClassName());
        assertTrue(ShadowToast.showedToast(map.getString(R.string.more_update_loading)));
        assertTrue(ShadowToast.showedToast(map.getString(R.string.main_had_updated)));
    }

    @Test
    public void helpShowsTheBundledPage() throws Exception {
        BaiduMapActivity map = OrderFlow.map().get();
        clickRow(map, 7);
        HelpActivity help = next(map, HelpActivity.class);
        // The help page is handed to loadData, so the shadow's last LoadData holds its mime type
        // and body exactly as given.
        ShadowWebView.LoadData page = shadowOf((WebView) help.findViewById(R.id.help_info)).getLastLoadData();
        assertEquals("text/html", page.mimeType);
        String html = Uri.decode(page.data); // as the WebView reads it: %xx only, a '+' stays a '+'
        assertTrue(html.startsWith("<html>") && html.contains("使用帮助"));
        assertTrue(html.contains("<meta charset=\"utf-8\">")); // its spaces come through as spaces
    }

    @Test
    public void aboutShowsTheVersionAndCallsTheHotline() throws Exception {
        BaiduMapActivity map = OrderFlow.map().get();
        clickRow(map, 5);
        DorlevikActivity about = next(map, DorlevikActivity.class);
        assertEquals("1.0", ((TextView) about.findViewById(R.id.about_version)).getText().toString());
        // The phone row places a call with ACTION_CALL rather than opening a dial pad.
        about.findViewById(R.id.about_phone).performClick();
        Intent call = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:95128", call.getDataString());

        // the site answers: the browser opens it
        about.findViewById(R.id.about_web).performClick();
        // The web row does its work in the background before opening the site, so the test polls
        // until the view intent is recorded; peek leaves the intent for the next line to consume.
        OrderFlow.waitFor(() -> shadowOf(about).peekNextStartedActivity() != null);
        Intent site = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, site.getAction());
        assertEquals("http://www.baidu.com", site.getDataString());

        // a site that answers another status: the failure toast, nothing opens
        HttpServer refusing = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        refusing.createContext("/", exchange -> {
            exchange.sendResponseHeaders(503, -1);
            exchange.close();
        });
        refusing.start();
        // setProperty returns the earlier value of hefei.web, so the finally block can restore it;
        // the server is stopped there even if an assertion fails.
        String web = System.setProperty("hefei.web", "127.0.0.1:" + refusing.getAddress().getPort());
        try {
            about.findViewById(R.id.about_web).performClick();
            // The failure toast arrives from the background work, so the test waits for it before
            // asserting that no activity was started.
            OrderFlow.waitFor(() -> "请求失败".equals(ShadowToast.getTextOfLatestToast()));
            assertNull(shadowOf(about).getNextStartedActivity());
        } finally {
            System.setProperty("hefei.web", web);
            refusing.stop(0);
        }
    }
}
