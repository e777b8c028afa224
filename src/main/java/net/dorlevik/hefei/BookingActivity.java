/*
 * Booking screen where the user picks an origin, a destination and a pickup time before confirming
 * a reservation. Origin and destination are chosen in TerminalActivity through
 * startActivityForResult. onActivityResult copies the returned Terminal into the shared
 * Appointment singleton and the button label. The time comes from an embedded
 * FutureRecentTimeSelectView, whose OK callback writes the chosen time into the same singleton.
 * While the picker is visible, clicks, touches and the back key close it and restore the confirm
 * button instead of doing their usual work; confirming validates the singleton, marks the app
 * status ready and returns RESULT_CODE.
 */
package net.dorlevik.hefei;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;

import java.util.Calendar;

import net.dorlevik.hefei.beans.Appointment;
import net.dorlevik.hefei.beans.Terminal;
import net.dorlevik.hefei.beans.status.AppStatus;
import net.dorlevik.hefei.utils.DateUtil;
import net.dorlevik.hefei.utils.FunUtils;
import net.dorlevik.hefei.utils.ToastUtil;
import net.dorlevik.hefei.utils.datetimepicker.FutureRecentTimeSelectView;
import net.dorlevik.hefei.utils.datetimepicker.model.TimeItemValue;
import net.dorlevik.hefei.utils.datetimepicker.util.TimeUtil;
import net.dorlevik.hefei.utils.datetimepicker.util.ViewUtil;
import net.dorlevik.toolkit.ui.AnimationUtil;

public class BookingActivity extends BaseActivity implements View.OnClickListener,
		FutureRecentTimeSelectView.OnFutureRecentTimeSelectView {

	private static final String TAG = "AppointmentActivity";
	/**
	 * Intent extra key used both to pass the request code to TerminalActivity and to read the
	 * Terminal it sends back.
	 */
	private static final String CODE = "dorlevik";
	private static final boolean DEBUG = true;
	/**
	 * onActivityResult pairs request code 2 with result code 19 and request code 3 with result
	 * code 20, and ignores any other pairing.
	 */
	private static final int REQUEST_CODE_FOR_ORIGIN = 2;
	private static final int REQUEST_CODE_FOR_TERMINAL = 3;
	
	/**
	 * Result code handed back to the launching activity once the appointment passes validation.
	 */
	private static final int RESULT_CODE = 24;

	private ImageButton back;
	private Button start;
	private Button end;
	private LinearLayout time;
	private Button sure;
	private TextView detailDay;
	private TextView detailDate;
	private TextView detailTime;
	private LinearLayout detailLinearlayout;
	private RelativeLayout detailRelativelayout;
	public static boolean isTerminalStartBack = false;
	public static boolean isTerminalEndBack = false;
	public static boolean isAppointing = false;
	private TextView timeButton;
	private FutureRecentTimeSelectView mFutureRecentTimeSelectView;
	private TextView city;
	private String cityName;
	private static String detailDayStr = null;
	private static String detailDateStr = null;
	private static String detailTimeStr = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.appointment);
		StaticValues.context = BookingActivity.this;

		init();
	}
	@Override
	protected void onResume() {
		super.onResume();
		FunUtils.hideInputs(this);
		// Refreshes the time picker each time the screen returns to the foreground.
		mFutureRecentTimeSelectView.updateView();
		
	}
	private void init() {

		detailLinearlayout = (LinearLayout) this
				.findViewById(R.id.appointment_detail_linearlayout);
		detailRelativelayout = (RelativeLayout) this
				.findViewById(R.id.appointment_detail_relativelayout);
		back = (ImageButton) findViewById(R.id.appointment_back);
		start = (Button) findViewById(R.id.appointment_start);
		end = (Button) findViewById(R.id.appointment_end);
		time = (LinearLayout) findViewById(R.id.appointment_time);
		sure = (Button) findViewById(R.id.appointment_sure);
		detailDay = (TextView) findViewById(R.id.appointment_detail_day);
		detailDate = (TextView) findViewById(R.id.appointment_detail_date);
		detailTime = (TextView) findViewById(R.id.appointment_detail_time);
		timeButton = (TextView) findViewById(R.id.appointment_time_button);
		mFutureRecentTimeSelectView = (FutureRecentTimeSelectView) findViewById(R.id.future_recent_time_select_view);
		mFutureRecentTimeSelectView
				.setOnFutureRecentTimeSelectView(BookingActivity.this);
		city = (TextView) findViewById(R.id.appointment_city);
		cityName = app.getCity();
		// A null or empty city from the application falls back to the unknown-city string.
		if (cityName != null && !"".equals(cityName)) {
			city.setText(cityName);
		} else {
			city.setText(getString(R.string.appointment_unknown_city));
		}
		city.setTextColor(this.getResources().getColor(R.color.appointment_add));
		back.setOnClickListener(this);
		start.setOnClickListener(this);
		end.setOnClickListener(this);
		time.setOnClickListener(this);
		sure.setOnClickListener(this);
		timeButton.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		// While the picker is open, any click only closes it and shows the confirm button again;
		// the clicked control's own action does not run.
		if (ViewUtil.getViewVisibility(mFutureRecentTimeSelectView) == View.VISIBLE) {
			ViewUtil.hideView(mFutureRecentTimeSelectView);
			ViewUtil.showView(sure);
		} else {
			if (v == back) {
				AnimationUtil.AnimationPushToRight(this);
				finish();
			} else if (v == start) {
				// Only a null city blocks the picker here; an empty city name still lets it open.
				if (cityName != null ) {
					Intent intent=new Intent(BookingActivity.this, TerminalActivity.class);
					TerminalActivity.isAppointStartIn=true;
					intent.putExtra(CODE, REQUEST_CODE_FOR_ORIGIN);
					this.startActivityForResult( intent, REQUEST_CODE_FOR_ORIGIN );
				}
			} else if (v == end) {
				if (cityName != null ) {
					TerminalActivity.isAppointEndIn=true;
					Intent intent=new Intent(BookingActivity.this, TerminalActivity.class);
					intent.putExtra(CODE, REQUEST_CODE_FOR_TERMINAL);
					this.startActivityForResult( intent, REQUEST_CODE_FOR_TERMINAL );
				}
			} else if (v == timeButton) {
				clickFutureRecentTimeSelect();
				// The confirm button stays hidden while the picker is shown; the picker's OK or
				// cancel callbacks bring it back.
				sure.setVisibility(View.GONE);

			} else if (v == time) {
				clickFutureRecentTimeSelect();
				sure.setVisibility(View.GONE);

			} else if (v == sure) {
				// Validation runs only if at least one of time, origin or terminal is set, so with
				// none set the tap does nothing. Otherwise the first missing item, checked in the
				// order time, origin, terminal, is reported in a toast.
				if (Appointment.getInstance().getDetailTime() != 0
						|| Appointment.getInstance().getPointStart() != null || Appointment.getInstance().getPointEnd() != null
						) {
					if (Appointment.getInstance().getDetailTime() == 0) {
						ToastUtil
								.showShortToast(
										getString(R.string.appointment_time_cannot_be_null),
										BookingActivity.this);
					} else if (Appointment.getInstance().getPointStart() == null) {
						ToastUtil.showShortToast(
								getString(R.string.appointment_origin_cannot_be_null),
								BookingActivity.this);
					} else if (Appointment.getInstance().getPointEnd() == null) {
						ToastUtil.showShortToast(
								getString(R.string.appointment_terminal_cannot_be_null),
								BookingActivity.this);
					}else{
						// With all three set, the status becomes APPOINTMENT_READY and the result
						// intent, addressed to BaiduMapActivity, is returned with RESULT_CODE
						// before the screen finishes.
						app.status = AppStatus.APPOINTMENT_READY;
						Intent intent = new Intent(BookingActivity.this,
								BaiduMapActivity.class);
						BookingActivity.this.setResult(RESULT_CODE, intent);
						BookingActivity.this.finish();
					}

				}
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (DEBUG) {
			Log.i("monitor", TAG + "requestCode:" + requestCode
					+ "resultCode:" + resultCode);
		}
		if (requestCode == REQUEST_CODE_FOR_ORIGIN
				&& resultCode == 19) {

			// data is read without a null check, so TerminalActivity must put a Terminal under
			// CODE whenever it returns result code 19 or 20.
			Terminal t = (Terminal) data.getSerializableExtra(CODE);
			if(DEBUG){
				Log.i("monitor", t.toString());
			}
			// The stored start address joins name and address with a colon, so "Station" and "No.1
			// Road" give "Station:No.1 Road"; the button shows only the name.
			Appointment.getInstance().setStartAdd(
					t.getAddressName() + ":" + t.getAddress());
			Appointment.getInstance().setPointStart(
					new LatLng(t.getPointLat(), t.getPointLon()));
			Log.i("tracer------", "jwd=======" + t.getPointLat());
			Log.i("tracer------", "jwd=======" + t.getPointLon());
			start.setText(t.getAddressName());
			Log.i("tracer-----", "123-----" + t.getAddressName());
			start.setTextColor(this.getResources().getColor(
					R.color.appointment_add));

		} else if (requestCode == REQUEST_CODE_FOR_TERMINAL
				&& resultCode == 20) {

			Terminal t = (Terminal) data.getSerializableExtra(CODE);

			// Mirrors the origin branch for the destination: name:address goes into endAdd, and
			// latitude then longitude go into pointEnd.
			Appointment.getInstance().setEndAdd(
					t.getAddressName() + ":" + t.getAddress());
			Appointment.getInstance().setPointEnd(
					new LatLng(t.getPointLat(), t.getPointLon()));
			end.setText(t.getAddressName());
			end.setTextColor(this.getResources().getColor(
					R.color.appointment_add));
		}
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onFutureRecentTimeSelectViewCancel() {
		ViewUtil.hideView(mFutureRecentTimeSelectView);
		ViewUtil.showView(sure);
	}

	@Override
	public void onFutureRecentTimeSelectViewOk(TimeItemValue timeItemValue) {
		// Only the confirm button is restored here; futureRecentTimeSelectViewOk hides the picker
		// itself.
		futureRecentTimeSelectViewOk(timeItemValue);
		ViewUtil.showView(sure);
	}

	@Override
	public void onTimeChanged(TimeItemValue timeItemValue) {
	}

	private void clickFutureRecentTimeSelect() {
		ViewUtil.showView(mFutureRecentTimeSelectView);
	}

	/**
	 * Turns the picker's relative day offset, hour and minute into a displayed date and an
	 * absolute time stored on the Appointment. A null value leaves the view untouched.
	 */
	private void futureRecentTimeSelectViewOk(TimeItemValue timeItemValue) {
		if (timeItemValue != null) {
			// Indexed by the day offset below, so the array needs an entry for every offset the
			// picker can return.
			String[] dayRelativeToToday = getResources().getStringArray(
					R.array.day_relative_to_today);
			int year = TimeUtil.getYear();
			// The month is raised by one for display and lowered again when handed to Calendar,
			// which counts months from zero.
			int month = TimeUtil.getMonth() + 1;
			int dayOfMonth = TimeUtil.getDayOfMonth()
					+ timeItemValue.getDayItemValue();
			int hourOfDay = timeItemValue.getHourItemValue();
			// The minute used is ten less than the picker value, so a picker minute of 30 is shown
			// and stored as 20.
			int minute = timeItemValue.getMinuteItemValue() - 10;
			// A day past the end of the month rolls into the next month (and year).
			Calendar day = Calendar.getInstance();
			// Worked example: 30 January plus a day offset of 3 gives day 33, which Calendar
			// normalizes to 2 February. Only the date fields are read back.
			day.set(year, month - 1, dayOfMonth);
			year = day.get(Calendar.YEAR);
			month = day.get(Calendar.MONTH) + 1;
			dayOfMonth = day.get(Calendar.DAY_OF_MONTH);

			timeButton.setVisibility(View.GONE);
			detailLinearlayout.setVisibility(View.VISIBLE);
			detailRelativelayout.setVisibility(View.VISIBLE);

			detailDay.setText(dayRelativeToToday[timeItemValue
					.getDayItemValue()]);
			detailDate.setText(month + "\u6708" + dayOfMonth + "\u65e5");
			detailTime
					.setText(DateUtil.getFormateTimeString(hourOfDay) + ":"
							+ DateUtil.getFormateTimeString(minute));
			// The confirm check compares this stored detailTime against 0 to decide whether a time
			// was chosen.
			Appointment.getInstance().setDetailTime(
					DateUtil.getMyLongDates(DateUtil.getFormateDate(year, month,
							dayOfMonth, hourOfDay, minute)));

			ViewUtil.hideView(mFutureRecentTimeSelectView);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean state = true;
		// A touch-down while the picker is visible closes it and returns false. A touch-down with
		// the picker hidden returns true without reaching the superclass.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (ViewUtil.getViewVisibility(mFutureRecentTimeSelectView) == View.VISIBLE) {
				ViewUtil.hideView(mFutureRecentTimeSelectView);
				ViewUtil.showView(sure);
				state = false;
			}

		} else {
			state = super.onTouchEvent(event);
		}
		return state;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean state;
		// Back while the picker is open closes only the picker and keeps the screen. Any other
		// key, or back with the picker hidden, goes to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN
				&& ViewUtil.getViewVisibility(mFutureRecentTimeSelectView) == View.VISIBLE) {
			ViewUtil.hideView(mFutureRecentTimeSelectView);
			ViewUtil.showView(sure);
			state = false;
		} else {
			state = super.onKeyDown(keyCode, event);
		}

		return state;
	}

}
