/*
 * Robolectric tests run against the app's manifest with native graphics. The first registers a
 * device, stores a driver row for order o1, then opens every declared activity with the extras it
 * expects and checks that each content view holds exactly one child. The second opens the home map
 * with the splash intent, runs the main looper until the location title leaves its loading text,
 * checks the controls are laid out and saves a screenshot.
 */
package net.dorlevik.hefei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import net.dorlevik.hefei.beans.Order;
import net.dorlevik.hefei.beans.OrderTaxi;
import net.dorlevik.hefei.database.manager.OrderTaxiManager;

/** Each activity of the manifest opens with its layout; the home map shows its buttons and labels. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ActivitiesTest {

	@Test
	public void eachActivityOpensWithItsLayout() throws Exception {
		Device.registered("13900000004");
		// Passed as the extra to every activity whose simple name starts with Order; its id o1
		// matches the stored taxi row.
		Order order = new Order();
		order.setOrderid("o1");
		order.setLat("31.82");
		order.setLon("117.23");
		OrderTaxi taxi = new OrderTaxi();
		taxi.setOrderId("o1");
		taxi.setDriverName("张师傅");
		// Stored so OrderEvaluation can read the driver for o1 from the database.
		OrderTaxiManager.getInstance().insert(taxi);
		ActivityInfo[] activities = RuntimeEnvironment.getApplication().getPackageManager()
				.getPackageInfo(RuntimeEnvironment.getApplication().getPackageName(), PackageManager.GET_ACTIVITIES).activities;
		// Number of activities in the manifest; adding or removing one needs this changed.
		assertEquals(17, activities.length);
		for (ActivityInfo info : activities) {
			// Explicit intent by class name, so no intent filter is needed.
			Intent intent = new Intent().setClassName(info.packageName, info.name);
			String name = info.name.substring(info.name.lastIndexOf('.') + 1);
			if (name.equals("TerminalActivity")) {
				intent.putExtra("dorlevik", 1); // destination search, as the map opens it
			} else if (name.equals("OriginActivity")) {
				intent.putExtra("pointLat", 31.82).putExtra("pointLon", 117.23);
			} else if (name.startsWith("Order")) {
				intent.putExtra("order", order);
			}
			@SuppressWarnings("unchecked")
			Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(info.name);
			// setup runs the create, start, resume and visible steps, so the layout is inflated
			// before it is checked.
			Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
			ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
			// The activity name is the assertion message, so a failure says which one.
			assertEquals(name, 1, content.getChildCount());
			if (name.equals("OrderEvaluation")) { // which nothing opens: it shows its order's driver
				assertEquals("张师傅", ((TextView) activity.findViewById(R.id.order_driver_info_name)).getText().toString());
			}
		}
	}

	@Test
	public void homeMapShowsItsButtonsAndLabels() throws Exception {
		Device.registered("13900000005");
		// The map gets the intent MainActivityTest.splash returns, not an empty one.
		Activity map = Robolectric.buildActivity(BaiduMapActivity.class, MainActivityTest.splash()).setup().get();
		TextView title = (TextView) map.findViewById(R.id.location_title);
		// Polls for up to 15 s of wall time: each pass sleeps 50 ms for background threads and
		// advances the paused main looper by 500 ms so posted work runs.
		for (long end = System.currentTimeMillis() + 15000; title.getText().equals(map.getString(R.string.loading))
				&& System.currentTimeMillis() < end;) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idleFor(500, TimeUnit.MILLISECONDS);
		}
		assertNotEquals(map.getString(R.string.loading), title.getText().toString()); // the pickup point from the fix
		for (int id : new int[] { R.id.baidumap_administrator, R.id.baidumap_edit, R.id.baidumap_voice,
				R.id.location_title, R.id.location_body, R.id.appointment, R.id.baidumap_taxi,
				R.id.baidumap_mylocation }) {
			View v = map.findViewById(id);
			// The resource entry name labels a failure; a non-zero size shows that the layout pass
			// ran.
			assertTrue(map.getResources().getResourceEntryName(id), v.isShown() && v.getWidth() > 0 && v.getHeight() > 0);
		}
		View decor = map.getWindow().getDecorView();
		// NATIVE graphics mode lets draw produce real pixels.
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		File png = new File("target/home-map.png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			assertTrue(bitmap.compress(Bitmap.CompressFormat.PNG, 100, out));
		}
		// A minimum size, so an empty or near-empty file fails.
		assertTrue(png.length() > 1000);
	}
}
