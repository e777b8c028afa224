/*
 * start seeds the app's data dir from target/device, builds the launcher activity from the
 * package's launch intent, and lets follow chase the chain of activities it starts. With a phone
 * given and the chain ending on the register screen, it fills in the form, using the code
 * TaxiServer records. It then prints the visible texts and writes a screenshot of the final
 * screen. Last, it copies the data back so the next run resumes from this state.
 */
package net.dorlevik.hefei;

import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import standin.TaxiServer;

/**
 * The host's part of starting the app (README "Start"): the server stand-in on loopback, the device's storage kept
 * in target/device between starts, the app from its manifest (EasyApplication, the LAUNCHER activity), the splash
 * left to route; then the screen it lands on is printed and saved as target/screen.png. With -Dstart.phone=N the
 * person on the register screen types N, asks for the code, types the code the SMS brings and confirms.
 * Run: mvn -B -q test -Dtest=AppStart [-Dstart.phone=13912345678]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

	/**
	 * Relative to the working directory; holds databases and shared_prefs between runs.
	 */
	private static final File DEVICE = new File("target/device");

	@Test
	public void start() throws Exception {
		// Started before the app so its requests have a server on loopback.
		TaxiServer.ensureStarted();
		File data = RuntimeEnvironment.getApplication().getDataDir();
		// A missing or empty target/device copies nothing, so the first run starts from fresh
		// storage.
		copy(DEVICE, data);
		// Taken from the manifest's LAUNCHER entry rather than a fixed class.
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		Activity screen = follow(Robolectric.buildActivity(Activity.class.getClassLoader()
				.loadClass(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get());
		// The empty default means no registration is attempted.
		String phone = System.getProperty("start.phone", "");
		if (screen instanceof RegisterActivity && !phone.isEmpty()) {
			((EditText) screen.findViewById(R.id.register_phone_edit)).setText(phone);
			screen.findViewById(R.id.register_code_get).performClick();
			// Polls TaxiServer.sms(phone) until it is non-null, for up to 10 s.
			String code = await(() -> TaxiServer.sms(phone));
			// Lets the reply to the code request be handled before the code is typed; screen stays
			// the same.
			follow(screen);
			((EditText) screen.findViewById(R.id.register_authcode_edit)).setText(code);
			screen.findViewById(R.id.register_confirm).performClick();
			// The confirm may open the next screen, which follow returns.
			screen = follow(screen);
		}
		System.out.println("Screen: " + screen.getClass().getSimpleName());
		List<String> texts = new ArrayList<>();
		// Visible texts, or hints of empty fields, in tree order.
		texts(screen.getWindow().getDecorView(), texts);
		System.out.println("Shows: " + String.join(" | ", texts));
		View decor = screen.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		File png = new File("target/screen.png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Saved: " + png.getAbsolutePath());
		// Saved last, so a run that throws leaves target/device as it was.
		copy(data, DEVICE);
	}

	/** Lets the screen's timers and work run, and opens each activity it starts, until none is started. */
	private static Activity follow(Activity screen) throws InterruptedException {
		// Each pass idles 500 ms of main-looper time, then sleeps 100 ms; i goes back to 0 on each
		// new activity, so the chain ends 20 quiet passes after the last start.
		for (int i = 0; i < 20; i++) {
			ShadowLooper.idleMainLooper(500, java.util.concurrent.TimeUnit.MILLISECONDS);
			Thread.sleep(100);
			// Only starts made by the current screen are read; once it is replaced, the old
			// screen's starts are ignored.
			Intent next = shadowOf(screen).getNextStartedActivity();
			// Intents without a component are skipped.
			if (next != null && next.getComponent() != null) {
				try {
					ActivityController<? extends Activity> c = Robolectric.buildActivity(Activity.class.getClassLoader()
							.loadClass(next.getComponent().getClassName()).asSubclass(Activity.class), next);
					screen = c.setup().get();
					i = 0;
				} catch (ClassNotFoundException e) {
					// A start to a class not on the classpath fails the run.
					throw new IllegalStateException(e);
				}
			}
		}
		return screen;
	}

	private static String await(java.util.function.Supplier<String> value) throws InterruptedException {
		long end = System.nanoTime() + Duration.ofSeconds(10).toNanos();
		// Returns null if nothing arrives within 10 s; get is called once more after the loop.
		while (value.get() == null && System.nanoTime() < end) {
			ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
			Thread.sleep(100);
		}
		return value.get();
	}

	private static void texts(View view, List<String> texts) {
		// Views that are invisible or gone are skipped together with all their children.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			TextView text = (TextView) view;
			// Empty text falls back to the hint, as an empty field shows it.
			CharSequence shown = text.getText().length() > 0 ? text.getText() : text.getHint();
			if (shown != null && shown.length() > 0) {
				texts.add(shown.toString());
			}
		}
		if (view instanceof ViewGroup) {
			// Depth-first, so the list follows the order of the view tree.
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}

	/** Copies the app's databases and preferences from one storage to the other. */
	private static void copy(File from, File to) throws IOException {
		// Only these two subdirectories are carried between runs.
		for (String dir : new String[] { "databases", "shared_prefs" }) {
			File[] files = new File(from, dir).listFiles();
			// listFiles gives null when the directory does not exist.
			if (files == null) {
				continue;
			}
			// Created only when the source directory exists.
			new File(to, dir).mkdirs();
			for (File f : files) {
				// REPLACE_EXISTING lets each run overwrite the previous state; only top-level
				// entries are copied, without recursing.
				Files.copy(f.toPath(), new File(new File(to, dir), f.getName()).toPath(),
						StandardCopyOption.REPLACE_EXISTING);
			}
		}
	}
}
