package net.dorlevik.hefei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.time.Duration;

import net.dorlevik.hefei.service.UpdateService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The home map's drawer: a registered user starts the app, the splash routes to the map, the
 * administrator button opens the drawer and a row is clicked. J20 share, J21 QR code, J22 update.
 */
@RunWith(RobolectricTestRunner.class)
public class DrawerTest {

    @Before
    public void registered() throws Exception {
        Device.registered("13900000001");
    }

    /** Starts the app from its launcher and returns the map the splash routes a registered user to. */
    static ActivityController<BaiduMapActivity> openMap() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(BaiduMapActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(BaiduMapActivity.class, next).setup();
    }

    /** Opens the drawer and clicks the row at position (0 the header, 1-7 the items) as the user does. */
    static void clickRow(BaiduMapActivity map, int position) {
        map.findViewById(R.id.baidumap_administrator).performClick();
        ListView list = (ListView) map.findViewById(R.id.left_drawer);
        View row = list.getAdapter().getView(position, null, list);
        row.findViewById(position == 0 ? R.id.personal_itemLayout : R.id.other_funtion_layout).performClick();
    }

    /** The screen a click started, built as the system builds it. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void shareOffersTheAppInTheChooser() {
        BaiduMapActivity map = openMap().get();
        clickRow(map, 2);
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
        BaiduMapActivity map = openMap().get();
        clickRow(map, 3);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ImageView image = (ImageView) dialog.getWindow().findViewById(R.id.qr_code_image);
        Bitmap shown = ((BitmapDrawable) image.getDrawable()).getBitmap();
        int[] pixels = new int[shown.getWidth() * shown.getHeight()];
        shown.getPixels(pixels, 0, shown.getWidth(), 0, 0, shown.getWidth(), shown.getHeight());
        BinaryBitmap read = new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(shown.getWidth(), shown.getHeight(), pixels)));
        assertEquals(map.getString(R.string.qrcode_url), new QRCodeReader().decode(read).getText());
    }

    @Test
    public void updateRowStartsTheUpdateService() {
        BaiduMapActivity map = openMap().get();
        clickRow(map, 6);
        Intent service = shadowOf(map).getNextStartedService();
        assertEquals(UpdateService.class.getName(), service.getComponent().getClassName());
        assertTrue(ShadowToast.showedToast(map.getString(R.string.more_update_loading)));
    }
}
