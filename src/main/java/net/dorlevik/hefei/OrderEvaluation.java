/*
 * Shows the driver of the order passed in the launching intent. onCreate binds the views, reads
 * the order and its locally stored driver record, fills the driver panel with fallback texts for
 * missing values, and hides the map unless the order is completed. The back button closes the
 * screen, the complaint text opens FeedbackActivity and the track button opens TrackActivity. The
 * call button and the rating bar only show toasts.
 */
package net.dorlevik.hefei;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.map.MapView;

import net.dorlevik.hefei.beans.Order;
import net.dorlevik.hefei.beans.OrderTaxi;
import net.dorlevik.hefei.beans.status.OrderStatus;
import net.dorlevik.hefei.database.manager.OrderTaxiManager;
import net.dorlevik.hefei.utils.MyStringUtil;
import net.dorlevik.hefei.utils.ToastUtil;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class OrderEvaluation extends BaseActivity {
	// logger
	private static Logger logger = LoggerFactory.getLogger(OrderEvaluation.class);
	/**
	 * Gates the debug log of the loaded driver record.
	 */
	private static boolean DEBUG = true;

	private RatingBar bar;
	private TextView name;
	private TextView number;
	private TextView company;
	private MapView mapView;
	private TextView cancled;
	// data
	private Order order;
	private OrderTaxi taxi;
	private String orderId;
	private int orderState;

	// phone number
	private String carPhone;// 车载电话
	private String driverPhone;// 司机电话号码
	private Button buttonback;// 按钮返回
	private TextView tvcomplaint;// 投诉
	private Button btntrack;// 轨迹
	private Button btnphone; // 按钮点击回拨
	private RatingBar ratingBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.evaluation_oder);
		buttonback = (Button) findViewById(R.id.evaluation_driver_back);
		tvcomplaint = (TextView) findViewById(R.id.evaluation_driver_complaint);
		btntrack = (Button) findViewById(R.id.evaluation_driver_check_track);
		btnphone = (Button) findViewById(R.id.order_driver_call);
		ratingBar = (RatingBar) findViewById(R.id.room_ratingbar);
		cancled = (TextView) findViewById(R.id.unusual_order_driver_iscanceled);
		mapView = (MapView) findViewById(R.id.order_driver_map);
		// The order and its driver are read before orderState is used.
		getOrderData();
		init();
		// The state is compared with the enum's ordinal; any other state hides the map and shows
		// the cancelled label.
		if (orderState == OrderStatus.COMPLATED.ordinal()) {
			cancled.setVisibility(View.GONE);
		} else {
			cancled.setVisibility(View.VISIBLE);
			mapView.setVisibility(View.GONE);
		}
		buttonback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		tvcomplaint.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(OrderEvaluation.this,
						FeedbackActivity.class);
				startActivity(intent);
			}
		});
		btntrack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The intent carries no extras, so TrackActivity gets no order from here.
				Intent intent = new Intent(OrderEvaluation.this,
						TrackActivity.class);
				startActivity(intent);
			}
		});
		btnphone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// No call is placed from this screen, even when phone numbers were loaded.
				Toast.makeText(getApplicationContext(), "订单完成不能回拨",
						Toast.LENGTH_SHORT).show();
			}
		});
		ratingBar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Toast.makeText(ratingBar.getContext(), "谢谢评价",
						Toast.LENGTH_SHORT).show();
			}
		});
	}

	private void getOrderData() {
		order = (Order) getIntent().getExtras().getSerializable("order");
		if (order == null) {
			ToastUtil.showShortToast(
					getString(R.string.order_driver_order_gonna_exception),
					this);
			// finish() does not leave this method; the null checks below keep the following steps
			// from reading a missing order.
			finish();
		}
		if (order != null) {
			orderState = order.getState();
			orderId = order.getOrderid();
		}
		// 数据库中获得司机相关数据
		taxi = OrderTaxiManager.getInstance().queryByOrderId(orderId);
		if (taxi != null) {
			if (DEBUG)
				logger.debug(taxi.toString());
		}

	}

	private void init() {
		name = (TextView) findViewById(R.id.order_driver_info_name);
		number = (TextView) findViewById(R.id.order_driver_info_number);
		company = (TextView) findViewById(R.id.order_driver_info_company);
		bar = (RatingBar) findViewById(R.id.order_drive_star);

		showDriverInfo();
	}

	/**
	 * Each text shows its placeholder when MyStringUtil.isEmpty reports the value empty. The phone
	 * fields are filled here too, but nothing on this screen reads them.
	 */
	private void showDriverInfo() {
		String driverName = null;
		String driverNumber = null;
		String driverCompany = null;
		int level = 0;
		if (taxi != null) {
			driverName = taxi.getDriverName();
			driverNumber = taxi.getLicenseNumber();
			driverCompany = taxi.getCompanyName();
			carPhone = taxi.getCarPhone();
			driverPhone = taxi.getDriverPhone();
			level = taxi.getLevel();
		}
		if (MyStringUtil.isEmpty(driverName)) {
			name.setText("未知姓名");
		} else {
			name.setText(driverName);
		}

		if (MyStringUtil.isEmpty(driverNumber)) {
			number.setText("未知车牌号");
		} else {
			number.setText(driverNumber);
		}

		if (MyStringUtil.isEmpty(driverCompany)) {
			company.setText("未知机构");
		} else {
			company.setText(driverCompany);
		}
		bar.setRating(level);
	}
}
