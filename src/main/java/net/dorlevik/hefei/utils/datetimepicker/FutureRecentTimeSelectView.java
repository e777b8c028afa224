package net.dorlevik.hefei.utils.datetimepicker;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.Calendar;

import net.dorlevik.hefei.R;
import net.dorlevik.hefei.utils.datetimepicker.model.TimeItemValue;

/**
 * Picks a day (an item of day_relative_to_today, its index being the offset from today), an hour
 * and a minute in steps of 10, never earlier than the first step after now. Starts hidden; the
 * cancel and OK buttons and every change of a wheel are handed to the listener.
 */
public class FutureRecentTimeSelectView extends LinearLayout implements View.OnClickListener,
		NumberPicker.OnValueChangeListener {

	public interface OnFutureRecentTimeSelectView {
		void onFutureRecentTimeSelectViewCancel();

		void onFutureRecentTimeSelectViewOk(TimeItemValue timeItemValue);

		void onTimeChanged(TimeItemValue timeItemValue);
	}

	/** Minutes are offered in steps of this many. */
	private static final int STEP = 10;
	/** Added to the minute in TimeItemValue; the caller takes it off again. */
	private static final int MINUTE_OFFSET = 10;

	private String[] days;
	private NumberPicker dayWheel;
	private NumberPicker hourWheel;
	private NumberPicker minuteWheel;
	private Button cancel;
	private OnFutureRecentTimeSelectView listener;
	/** The first time that may be picked, in minutes after today's midnight. */
	private int earliest;

	public FutureRecentTimeSelectView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		setBackgroundColor(Color.WHITE);
		days = getResources().getStringArray(R.array.day_relative_to_today);

		LinearLayout bar = new LinearLayout(context);
		cancel = button(bar, R.id.cancel_btn, R.string.cancelbutton);
		TextView title = new TextView(context);
		title.setText(R.string.future_recent_time_select);
		title.setTextColor(Color.BLACK);
		title.setGravity(Gravity.CENTER);
		bar.addView(title, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
		button(bar, R.id.ok_btn, R.string.ok_button);
		addView(bar);

		LinearLayout wheels = new LinearLayout(context);
		wheels.setId(R.id.future_recent_time_view);
		dayWheel = wheel(wheels, R.id.day_wheel_view);
		hourWheel = wheel(wheels, R.id.hour_wheel_view);
		minuteWheel = wheel(wheels, R.id.minute_wheel_view);
		dayWheel.setMaxValue(days.length - 1);
		hourWheel.setMaxValue(23);
		minuteWheel.setMaxValue(60 / STEP - 1);
		dayWheel.setFormatter(new NumberPicker.Formatter() {
			@Override
			public String format(int value) {
				return days[value];
			}
		});
		hourWheel.setFormatter(new NumberPicker.Formatter() {
			@Override
			public String format(int value) {
				return String.format("%02d", value);
			}
		});
		minuteWheel.setFormatter(new NumberPicker.Formatter() {
			@Override
			public String format(int value) {
				return String.format("%02d", value * STEP);
			}
		});
		addView(wheels);

		setVisibility(GONE);
		updateView();
	}

	public void setOnFutureRecentTimeSelectView(OnFutureRecentTimeSelectView listener) {
		this.listener = listener;
	}

	/** Moves the earliest pickable time to the first step after now. */
	public void updateView() {
		Calendar now = Calendar.getInstance();
		int minutes = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
		earliest = (minutes / STEP + 1) * STEP;
		setRanges();
	}

	/** Today's wheels start at the earliest time; a selection before it moves up to it. */
	private void setRanges() {
		dayWheel.setMinValue(earliest >= 24 * 60 ? 1 : 0);
		boolean today = dayWheel.getValue() == 0;
		hourWheel.setMinValue(today ? earliest / 60 : 0);
		boolean firstHour = today && hourWheel.getValue() == earliest / 60;
		minuteWheel.setMinValue(firstHour ? earliest % 60 / STEP : 0);
	}

	private TimeItemValue getTimeItemValue() {
		return new TimeItemValue(dayWheel.getValue(), hourWheel.getValue(),
				minuteWheel.getValue() * STEP + MINUTE_OFFSET);
	}

	@Override
	public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
		setRanges();
		if (listener != null) {
			listener.onTimeChanged(getTimeItemValue());
		}
	}

	@Override
	public void onClick(View v) {
		if (listener == null) {
			return;
		}
		if (v == cancel) {
			listener.onFutureRecentTimeSelectViewCancel();
		} else {
			// now may have passed the selection while the picker was open
			updateView();
			listener.onFutureRecentTimeSelectViewOk(getTimeItemValue());
		}
	}

	private Button button(LinearLayout bar, int id, int text) {
		Button button = new Button(getContext());
		button.setId(id);
		button.setText(text);
		button.setOnClickListener(this);
		bar.addView(button);
		return button;
	}

	private NumberPicker wheel(LinearLayout wheels, int id) {
		NumberPicker wheel = new NumberPicker(getContext());
		wheel.setId(id);
		wheel.setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
		wheel.setOnValueChangedListener(this);
		wheels.addView(wheel, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		return wheel;
	}
}
