package net.dorlevik.hefei.utils.datetimepicker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.NumberPicker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import net.dorlevik.hefei.R;
import net.dorlevik.hefei.utils.DateUtil;
import net.dorlevik.hefei.utils.datetimepicker.model.TimeItemValue;
import net.dorlevik.hefei.utils.datetimepicker.util.TimeUtil;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FutureRecentTimeSelectViewTest {

	private TimeItemValue picked;

	/** The earliest pick, made as BookingActivity turns it into a time, lies just ahead of now. */
	@Test
	public void earliestPickIsAFutureTime() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		FutureRecentTimeSelectView view = new FutureRecentTimeSelectView(activity, null);
		activity.setContentView(view);
		view.setOnFutureRecentTimeSelectView(new FutureRecentTimeSelectView.OnFutureRecentTimeSelectView() {
			@Override
			public void onFutureRecentTimeSelectViewCancel() {
			}

			@Override
			public void onFutureRecentTimeSelectViewOk(TimeItemValue timeItemValue) {
				picked = timeItemValue;
			}

			@Override
			public void onTimeChanged(TimeItemValue timeItemValue) {
			}
		});
		assertEquals(View.GONE, view.getVisibility());
		view.setVisibility(View.VISIBLE);
		view.updateView();
		// asking for midnight today is held at the first step after now
		((NumberPicker) view.findViewById(R.id.day_wheel_view)).setValue(0);
		((NumberPicker) view.findViewById(R.id.hour_wheel_view)).setValue(0);
		((NumberPicker) view.findViewById(R.id.minute_wheel_view)).setValue(0);
		long now = System.currentTimeMillis();
		view.findViewById(R.id.ok_btn).performClick();

		// BookingActivity.futureRecentTimeSelectViewOk
		String[] days = activity.getResources().getStringArray(R.array.day_relative_to_today);
		String day = days[picked.getDayItemValue()];
		int minute = picked.getMinuteItemValue() - 10;
		long time = DateUtil.getMyLongDates(DateUtil.getFormateDate(TimeUtil.getYear(),
				TimeUtil.getMonth() + 1, TimeUtil.getDayOfMonth() + picked.getDayItemValue(),
				picked.getHourItemValue(), minute));
		assertTrue(day.length() > 0);
		assertEquals(0, minute % 10);
		assertTrue(time > now);
		assertTrue(time <= now + 10 * 60 * 1000);
	}
}
