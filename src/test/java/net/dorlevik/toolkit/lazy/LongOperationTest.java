package net.dorlevik.toolkit.lazy;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LongOperationTest {

	@Test
	public void worksOffTheMainThreadThenUpdatesTheUiOnIt() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		final Thread[] threads = new Thread[2];
		final CountDownLatch worked = new CountDownLatch(1);
		new LongOperation(activity, new LongOperation.Excution() {
			@Override
			public void longExcute() {
				threads[0] = Thread.currentThread();
				worked.countDown();
			}

			@Override
			public void uiUpdate() {
				threads[1] = Thread.currentThread();
			}
		}).execute();
		// the progress dialog shows by default while the work runs
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());

		assertTrue(worked.await(5, TimeUnit.SECONDS));
		for (int i = 0; i < 500 && threads[1] == null; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertNotSame(Looper.getMainLooper().getThread(), threads[0]);
		assertSame(Looper.getMainLooper().getThread(), threads[1]);
		assertFalse(dialog.isShowing());
	}
}
