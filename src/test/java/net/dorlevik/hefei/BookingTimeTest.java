/*
 * Checks BookingActivity's time picker: the test opens it from the appointment-time button, sets
 * the day, hour and minute wheels to value 0, confirms, and reads the stored time back from the
 * Appointment singleton.
 */
package net.dorlevik.hefei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.NumberPicker;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import net.dorlevik.hefei.beans.Appointment;

/** A time picked in the past is held at the first 10-minute step after now. */
@RunWith(RobolectricTestRunner.class)
public class BookingTimeTest {

	@Test
	public void pickedTimeLiesInTheFuture() {
		BookingActivity activity = Robolectric.buildActivity(BookingActivity.class).setup().get();
		activity.findViewById(R.id.appointment_time_button).performClick();
		View picker = activity.findViewById(R.id.future_recent_time_select_view);
		((NumberPicker) picker.findViewById(R.id.day_wheel_view)).setValue(0);
		((NumberPicker) picker.findViewById(R.id.hour_wheel_view)).setValue(0);
		((NumberPicker) picker.findViewById(R.id.minute_wheel_view)).setValue(0);
		// now is taken after the wheels are set but before confirming, so the picked time must
		// fall within the ten minutes after it on a 10-minute step; for example, now at 10:03:20
		// must give 10:10:00.
		long now = System.currentTimeMillis();
		picker.findViewById(R.id.ok_btn).performClick();

		long time = Appointment.getInstance().getDetailTime();
		assertTrue(time > now);
		assertTrue(time <= now + 10 * 60 * 1000);
		Calendar picked = Calendar.getInstance();
		picked.setTimeInMillis(time);
		assertEquals(0, picked.get(Calendar.MINUTE) % 10);
	}
}
