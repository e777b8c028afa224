/*
 * Shows one taxi order on a map while it is in progress. It reads the Order from the intent
 * extras, loads the assigned taxi from the local store and centres the map on the pickup point,
 * where it places a marker. It also follows the device location every 5 seconds. When app.status
 * is CAR_BIDDED or GET_ON, a TrackingTask runs on its own thread and posts results to handler,
 * which redraws the car and reacts to status changes. The cancel, call, evaluate and track buttons
 * start dialogs, intents or async tasks whose results update the order and assess stores, the
 * shared app.status and, through the static trip flag, MyTripActivity.
 */
package net.dorlevik.hefei;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.dorlevik.hefei.beans.Assess;
import net.dorlevik.hefei.beans.Order;
import net.dorlevik.hefei.beans.OrderTaxi;
import net.dorlevik.hefei.beans.status.AppStatus;
import net.dorlevik.hefei.beans.status.OrderStatus;
import net.dorlevik.hefei.database.manager.AssessManager;
import net.dorlevik.hefei.database.manager.OrderManager;
import net.dorlevik.hefei.database.manager.OrderTaxiManager;
import net.dorlevik.hefei.service.OrderStateService;
import net.dorlevik.hefei.utils.DialogUtil;
import net.dorlevik.hefei.utils.FunUtils;
import net.dorlevik.hefei.utils.MyDistanceUtil;
import net.dorlevik.hefei.utils.MyStringUtil;
import net.dorlevik.hefei.utils.ToastUtil;
import net.dorlevik.hefei.utils.asynctask.TrackTask;
import net.dorlevik.hefei.utils.asynctask.TrackingTask;
import net.dorlevik.hefei.utils.communication.Parameters;
import net.dorlevik.hefei.utils.communication.RequestResult;
import net.dorlevik.hefei.utils.connurl.ConnUrl;
import net.dorlevik.hefei.utils.connurl.HttpClientUtil;
import net.dorlevik.toolkit.StringUtil;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class OrderActivity extends BaseActivity implements View.OnClickListener {

	private static final Logger logger = LoggerFactory.getLogger(OrderActivity.class);

	/**
	 * Only gates the logging of the loaded order and taxi.
	 */
	private static boolean DEBUG = true;

	/**
	 * Holds the rating last chosen (1, 2 or 3), which EvaluateTask.onPostExecute stores. It is
	 * assigned right after execute(), but onPostExecute runs later on the same main thread, so the
	 * value is already set when it is read.
	 */
	private static int assess = 0;
	/**
	 * Set from outside through isTripIn; when true, both cancel paths tell MyTripActivity about
	 * the cancellation and then reset the flag.
	 */
	private static boolean IsMyTripIn = false;
	private static final int ZOOM_COUNT = 15;
	/**
	 * Key of the Serializable Order extra read in getOrderData.
	 */
	private static String ORDER = "order";
	private String orderId;
	private Order order = null;
	private OrderTaxi taxi = null;

	private Button back;
	private TextView cancel;
	private Button call;

	private LocationClient client;
	private BaiduMap map;
	private MapView mapView;
	private UiSettings uiSettings;
	private MapStatus mapStatus;
	private MapStatusUpdate update;

	private BitmapDescriptor originBitmap;
	private BitmapDescriptor terminalBitmap;
	private OverlayOptions getOnOption;
	private BitmapDescriptor carBitmap;
	private BitmapDescriptor getOnBitmap;

	private TextView tv;
	private InfoWindow mInfoWindow;
	private LatLng originPoint;
	/**
	 * Static and shared: carPoint comes from the latest tracking message and currentPoint from the
	 * location listener, and the handler draws nothing until both are set.
	 */
	private static LatLng carPoint;
	private static LatLng currentPoint;
	/**
	 * Format string filled with two ints, the distance and the time, then rendered as HTML in the
	 * info window.
	 */
	private String distanceAndTime;
	private Button track;
	private Button evaluate;

	/**
	 * Created only in onCreate for the two in-progress statuses, so stopTrackingTask checks it for
	 * null.
	 */
	private TrackingTask task;

	LayoutInflater inflater;
	// 位置提供者
	private LocationClientOption option;

	/**
	 * The call button prefers carPhone and falls back to driverPhone only when carPhone is empty.
	 */
	private String driverPhone;
	private String carPhone;

	private ImageView photo;
	private RatingBar bar;
	private TextView name;
	private TextView number;
	private TextView company;
	private View line;

	public static View mPopView = null;

	RequestResult<String> locationResopce = null;
	RequestResult<String> cancleresopce = null;
	RequestResult<String> stateResopce = null;
	RequestResult<String> trackResopce = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// getOrderData must run before init, because initBaidu centres the map on originPoint and
		// showDriverInfo reads taxi.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order);

		try {
			getOrderData();
		} catch (Exception e) {

		}

		init();

		// Tracking runs on a plain thread and reports back only through handler, so view changes
		// stay on the main thread.
		if (app.status == AppStatus.CAR_BIDDED || app.status == AppStatus.GET_ON)
		{
			task = new TrackingTask(this, order, handler);
			new Thread(task).start();
		}
	}

	private void getOrderData()
	{
		Bundle bundle = getIntent().getExtras();
		// Reads the order stored under the "order" key.
		order = (Order) bundle.getSerializable(ORDER);

		if (DEBUG && (order != null))
		{
			Log.i("zhenlong", order.toString());
		}

		if (order == null)
		{
			ToastUtil.showShortToast(this.getString(R.string.order_driver_order_gonna_exception), OrderActivity.this);
			finish();
		}

		orderId = order.getOrderid();

		// The status service is started only once, with the order id under the extra "dorlevik".
		if (!OrderStateService.isRunning())
		{
			Intent intent = new Intent(this, OrderStateService.class);
			intent.putExtra("dorlevik", orderId);
			startService(intent);
		}

		// Coordinates are stored as strings; parseDouble throws on text that is not a number, and
		// onCreate's catch absorbs that.
		originPoint = new LatLng(Double.parseDouble(order.getLat()), Double.parseDouble(order.getLon()));
		// May return null, in which case showDriverInfo shows placeholder text and a zero rating.
		taxi = OrderTaxiManager.getInstance().queryByOrderId(orderId);

		if ((taxi != null) && DEBUG)
		{
			logger.debug(taxi.toString());
		}
	}

	private void init()
	{
		back = (Button) findViewById(R.id.order_driver_back);
		cancel = (TextView) findViewById(R.id.order_driver_cancel);
		call = (Button) findViewById(R.id.order_driver_call);
		photo = (ImageView) findViewById(R.id.order_driver_photo);
		bar = (RatingBar) findViewById(R.id.order_drive_star);
		name = (TextView) findViewById(R.id.order_driver_info_name);
		number = (TextView) findViewById(R.id.order_driver_info_number);
		company = (TextView) findViewById(R.id.order_driver_info_company);
		mapView = (MapView) findViewById(R.id.order_driver_map);
		line = findViewById(R.id.order_driver_line);
		track = (Button) findViewById(R.id.order_driver_check_track);
		evaluate = (Button) findViewById(R.id.order_driver_evalute);

		// Both marker bitmaps are created once and reused on every tracking update.
		carBitmap = BitmapDescriptorFactory.fromResource(R.drawable.taskcar);

		getOnBitmap = BitmapDescriptorFactory.fromResource(R.drawable.location_marker);

		// A single TextView serves as the content of every info window shown above the car.
		tv = new TextView(this);
		distanceAndTime = this.getString(R.string.order_driver_distance_and_time);

		inflater = getLayoutInflater();

		back.setOnClickListener(this);
		cancel.setOnClickListener(this);
		call.setOnClickListener(this);
		track.setOnClickListener(this);
		evaluate.setOnClickListener(this);

		// Both stay hidden until the first tracking message calls setVisible with the current
		// status.
		cancel.setVisibility(View.GONE);
		track.setVisibility(View.GONE);

		tv.setBackgroundResource(R.drawable.popup);
		tv.setTextColor(getResources().getColor(R.color.ablack));
		tv.setTextSize(15);
		tv.setPadding(20, 2, 20, 2);

		initBaidu();
		showDriverInfo();
	}

	private void initBaidu()
	{
		map = mapView.getMap();

		uiSettings = map.getUiSettings();
		uiSettings.setCompassEnabled(false);
		uiSettings.setOverlookingGesturesEnabled(false);

		mapView.showZoomControls(false);
		mapView.showScaleControl(false);
		mapStatus = new MapStatus.Builder().target(originPoint).zoom(ZOOM_COUNT).build();

		update = MapStatusUpdateFactory.newMapStatus(mapStatus);
		map.setMapStatus(update);
		// NORMAL mode with direction shown and a null icon, so the device location uses the
		// default marker.
		map.setMyLocationConfigeration(new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL, true, null));
		map.setBuildingsEnabled(false);
		map.setMyLocationEnabled(true);

		if (originPoint != null)
		{
			// The pickup marker options are kept in a field so the handler can add them again
			// after map.clear().
			getOnOption = new MarkerOptions().position(new LatLng(originPoint.latitude, originPoint.longitude)).icon(getOnBitmap).zIndex(9).draggable(false);
			map.addOverlay(getOnOption);
		}

		// The listener stores each fix in currentPoint, which the handler needs before it draws
		// the car.
		client = new LocationClient(this);
		client.registerLocationListener(new MyLocationListenner());

		option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		option.setCoorType("bd09ll"); // 设置坐标类型
		// Requests a location every 5000 ms.
		option.setScanSpan(5000);

		client.setLocOption(option);
		client.start();
	}

	/**
	 * Fills the driver panel. Each missing name, plate or company shows a fixed placeholder, and
	 * the rating stays 0 when no taxi was found.
	 */
	private void showDriverInfo()
	{
		String driverName = null;
		String driverNumber = null;
		String driverCompany = null;
		int level = 0;

		if (taxi != null)
		{
			driverName = taxi.getDriverName();
			driverNumber = taxi.getLicenseNumber();
			driverCompany = taxi.getCompanyName();
			carPhone = taxi.getCarPhone();
			driverPhone = taxi.getDriverPhone();
			level = taxi.getLevel();
		}

		if (MyStringUtil.isEmpty(driverName))
		{
			name.setText("未知姓名");
		}
		else
		{
			name.setText(driverName);
		}

		if (MyStringUtil.isEmpty(driverNumber))
		{
			number.setText("未知车牌号");
		}
		else
		{
			number.setText(driverNumber);
		}

		if (MyStringUtil.isEmpty(driverCompany))
		{
			company.setText("未知机构");
		}
		else
		{
			company.setText(driverCompany);
		}

		bar.setRating(level);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case (R.id.order_driver_back):
				finish();
				break;
			case (R.id.order_driver_cancel):
			{
				// The custom layout is set on the dialog window after show(), and the buttons are
				// looked up in that window.
				AlertDialog dialog = new AlertDialog.Builder(this).create();
				dialog.show();
				dialog.getWindow().setContentView(R.layout.order_cancel_dialog);
				dialog.getWindow().findViewById(R.id.order_cancel_dialog_positive_button).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The dialog is dismissed before the cancel request starts;
						// OrderCancelTask.onResult handles the answer.
						dialog.dismiss();
						OrderCancelTask task = new OrderCancelTask();
						task.execute(order);
					}
				});
				dialog.getWindow().findViewById(R.id.order_cancel_dialog_negative_button).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
				break;
			}
			case (R.id.order_driver_call):
			{
				// Example: carPhone "" and driverPhone "5551234" dial tel:5551234. When both are
				// empty, a toast is shown and the switch exits without dialling.
				String phone = carPhone;
				if (TextUtils.isEmpty(carPhone) && TextUtils.isEmpty(driverPhone))
				{
					ToastUtil.showShortToast(getString(R.string.order_driver_cannot_get_telephone), OrderActivity.this);
					break;
				}
				else if (TextUtils.isEmpty(carPhone) && !TextUtils.isEmpty(driverPhone))
				{
					phone = driverPhone;
				}

				try
				{
					// ACTION_CALL places the call directly. If startActivity throws, for example
					// because the call permission is missing, the catch shows a toast instead.
					Intent phoneIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
					startActivity(phoneIntent);
				}
				catch (Exception e)
				{
					DialogUtil.showLongToast(this, R.string.orderinfo_phone_failed);
					e.printStackTrace();
				}
				break;
			}
			case (R.id.order_driver_evalute):
			{
				// Rating is allowed only when no Assess is stored for this order or its stored
				// value is 0. A successful EvaluateTask inserts one, so later clicks only show the
				// "already rated" toast.
				Assess a = AssessManager.getInstance().queryByOrderId(order.getOrderid());
				if ((a == null) || (a.getServiceEvaluate() == 0))
				{
					AlertDialog assessDialog = new AlertDialog.Builder(this).create();
					assessDialog.show();
					assessDialog.getWindow().setContentView(R.layout.evaluate_dialog);
					assessDialog.getWindow().findViewById(R.id.order_driver_evaluate_very_good).setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							assessDialog.dismiss();
							EvaluateTask task = new EvaluateTask();
							// Each button sends its own rating code to the server: 1 for very
							// good, 2 for good, 3 for bad.
							task.execute(1);
							assess = 1;
						}
					});

					assessDialog.getWindow().findViewById(R.id.order_driver_evaluate_good).setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							assessDialog.dismiss();
							EvaluateTask task = new EvaluateTask();
							task.execute(2);
							assess = 2;
						}
					});

					assessDialog.getWindow().findViewById(R.id.order_driver_evaluate_bad).setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							assessDialog.dismiss();
							EvaluateTask task = new EvaluateTask();
							task.execute(3);
							assess = 3;
						}
					});
				}
				else
				{
					ToastUtil.showLongToast("您已经做出过评价，不可重复评价", this);
				}
				break;
			}
			case (R.id.order_driver_check_track):
			{
				// Removes the car and pickup overlays before the track arrives. TrackTask reports
				// through handler, where case 1 draws it.
				map.clear();
				TrackTask task = new TrackTask(this, handler);
				task.execute(order);
				break;
			}
		}
	}

	// 底部行程信息的界面显示
	private void setVisible(AppStatus status) {
		// CAR_BIDDED is the only status that shows the cancel button, and FINISH is the only one
		// that shows the track button. The last branch tests app.status, which is what every
		// caller passes in.
		if (status == AppStatus.CAR_BIDDED) {
			cancel.setVisibility(View.VISIBLE);
			track.setVisibility(View.GONE);
		}
		else if (status == AppStatus.GET_ON) {
			cancel.setVisibility(View.GONE);
			track.setVisibility(View.GONE);
		}
		else if (status == AppStatus.FINISH) {
			Log.i("zhenlong", "status is finish() and track is visible");
			cancel.setVisibility(View.GONE);
			track.setVisibility(View.VISIBLE);
		}
		else if (app.status == AppStatus.CANCELD)
		{
			cancel.setVisibility(View.GONE);
			track.setVisibility(View.GONE);
		}
	}

	/**
	 * 绘制轨迹，标记信息，标记起点终点信息
	 */
	@SuppressWarnings("deprecation")
	private void addCustomElement(List<LatLng> list) {
		// A null or empty list draws nothing. Otherwise the first point gets the origin marker and
		// the last point gets the terminal marker, so a one-point list puts both markers on the
		// same spot.
		if ((list != null) && (list.size() > 0))
		{
			OverlayOptions polyLine = new PolylineOptions().width(5).color(0xAAFF6600).points(list);
			map.addOverlay(polyLine);
			originBitmap = BitmapDescriptorFactory.fromResource(R.drawable.origin);
			terminalBitmap = BitmapDescriptorFactory.fromResource(R.drawable.terminal);
			OverlayOptions originOption = new MarkerOptions().position(list.get(0)).icon(originBitmap).zIndex(9).draggable(false);
			map.addOverlay(originOption);
			OverlayOptions terminalOption = new MarkerOptions().position(list.get(list.size() - 1)).icon(terminalBitmap).zIndex(9).draggable(false);
			map.addOverlay(terminalOption);
		}

	}

	@Override
	protected void onResume() {
		// MapView has to receive the activity's lifecycle calls to pause and resume its rendering.
		mapView.onResume();
		super.onResume();
	}

	@Override
	protected void onPause() {
		mapView.onPause();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// The location client and the tracking thread are stopped before the map is destroyed.
		// Setting mapView to null makes any late location callback return early.
		client.stop();
		stopTrackingTask();
		mapView.onDestroy();
		mapView = null;
		super.onDestroy();
	}

	/**
	 * 定位SDK监听函数
	 */
	private class MyLocationListenner implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// mapView is null once onDestroy has run; this guard stops a late fix from touching
			// the destroyed map.
			if ((location == null) || (mapView == null))
			{
				return;
			}
			// The direction is fixed at 100 rather than taken from the fix.
			MyLocationData locData = new MyLocationData.Builder().accuracy(location.getRadius()).direction(100).latitude(location.getLatitude()).longitude(location.getLongitude()).build();
			map.setMyLocationData(locData);

			currentPoint = new LatLng(location.getLatitude(), location.getLongitude());
		}
	}

	/**
	 * 取消的异步任务
	 */
	private class OrderCancelTask extends CancelTask
	{
		/**
		 * Runs with the CancelTask's answer map, whose "result" entry decides whether the cancel
		 * succeeded.
		 */
		@Override
		protected void onResult(HashMap<String, String> result) {
			// An empty result, "-1" or no answer means the cancel failed and nothing changes.
			if (TextUtils.isEmpty(result.get("result")))
			{
				DialogUtil.showLongToast(OrderActivity.this, R.string.order_cancle_tost_faild);
			}
			else if (result.get("result").equals("-1") || result.get("result").equals(Parameters.responseType.NO_INTERNET))
			{
				DialogUtil.showLongToast(OrderActivity.this, R.string.order_cancle_tost_faild);
			}
			else
			{
				// The previous state is kept so it can be restored if the store update returns -1.
				// The activity finishes in both cases.
				int state = order.getState();
				order.setState(OrderStatus.CANCEL_CONFIRMED.ordinal());
				cancel.setVisibility(View.GONE);
				// Marking the app CANCELD, together with stopping the tracking thread, ends live
				// updates for this order.
				app.status = AppStatus.CANCELD;
				stopTrackingTask();
				if (isMyTripIn())
				{
					MyTripActivity.isCancled(true);
					isTripIn(false);
				}
				// update OrderManager so that to know order state
				if (OrderManager.getInstance().update(order) != -1)
				{
					DialogUtil.showLongToast(OrderActivity.this, R.string.order_cancle_tost);
				}
				else
				{
					order.setState(state);
				}
				finish();
			}
		}
	}

	/**
	 * Public so another screen can mark that it opened this one; cleared again after a
	 * cancellation is reported.
	 */
	public static void isTripIn(boolean flag)
	{
		IsMyTripIn = flag;
	}

	private static boolean isMyTripIn()
	{
		return IsMyTripIn;
	}

	private void stopTrackingTask()
	{
		if (task != null)
		{
			task.stop();
		}
	}

	// 评价异步任务
	private class EvaluateTask extends AsyncTask<Integer, Void, String> {
		/**
		 * Filled in doInBackground and read only there.
		 */
		RequestResult<String> assessresopce;

		@Override
		protected void onPreExecute() {
			showProgress(OrderActivity.this.getString(R.string.order_driver_is_assessing));
		}

		@Override
		protected String doInBackground(Integer... params) {
			// The request map carries a single "URL" entry, built from the order id, car number
			// and rating, and is posted to "assess.action".
			Map<String, String> mapass = new HashMap<String, String>();
			try
			{
				mapass.put("URL", ConnUrl.msgAssessSubmit(order.getOrderid(), order.getCarno(), params[0]));
				assessresopce = HttpClientUtil.performWEBSERVICEOneRow("assess.action", mapass, String.class, OrderActivity.this);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}

			// Null when the request threw or returned nothing; onPostExecute treats that as a
			// failure.
			return assessresopce == null ? null : assessresopce.getResult();
		}

		@Override
		protected void onPostExecute(String result) {
			progressDismiss();

			// An empty answer or NO_INTERNET shows the failure toast. "-1" stores nothing and
			// shows nothing. Any other answer saves an Assess stamped with the current time, which
			// blocks a second rating.
			if (StringUtil.isEmpty(result) || result.equals(Parameters.responseType.NO_INTERNET))
			{
				Toast.makeText(OrderActivity.this, OrderActivity.this.getString(R.string.order_assess_filed), Toast.LENGTH_SHORT).show();
			}
			else
			{
				if (!result.equals("-1"))
				{
					Assess as = new Assess();
					as.setAssTime(System.currentTimeMillis());
					as.setCarNo(order.getCarno());
					as.setOrderid(order.getOrderid());
					as.setServiceEvaluate(assess);
					ToastUtil.showShortToast(OrderActivity.this.getString(R.string.order_driver_thankyou_foryour_assess), OrderActivity.this);
					AssessManager.getInstance().insert(as);
				}
			}
		}
	}

	// 处理车辆跟踪与轨迹查询的结果
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		// Case 0 handles the "tracking" string and case 1 the "track" string, both from tasks that
		// were given this handler.
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 0:
					OrderActivity.this.setVisible(app.status);
					Bundle data = msg.getData();
					String myresult = (String) data.get("tracking");
					Log.i("zhenlong", "  tracking  myresult:" + myresult);

					if ((myresult != null) && (myresult.length() > 0))
					{
						Log.i("zhenlong", "tracking 000");
						// Needs at least three '#'-separated parts. The third part is split on
						// '&', taking latitude from index 4 and longitude from index 3. Example:
						// "a#b#x&y&z&117.2&31.8" gives latitude 31.8 and longitude 117.2. Shorter
						// messages are ignored.
						String[] result = myresult.split("#");
						if (result.length > 2)
						{
							String[] split = result[2].split("&");
							carPoint = new LatLng(Double.parseDouble(split[4]), Double.parseDouble(split[3]));
							// The car's GPS point is converted into the map's coordinate system so
							// it lines up with originPoint and currentPoint.
							carPoint = FunUtils.GpsToBaidu(carPoint);
							Log.i("zhenlong", "tracking 2222" + "   carPoint" + carPoint.latitude + ":" + carPoint.longitude + "currentPoint:" + (currentPoint != null ? "" + currentPoint.latitude + currentPoint.longitude : null));
							if ((currentPoint != null) && (carPoint != null)) {
								if (map != null) {
									// Every update clears all overlays so only the latest car
									// marker remains; in the CAR_BIDDED case the pickup marker is
									// added back afterwards.
									map.clear();
								}

								if (app.status == AppStatus.GET_ON)
								{
									Log.i("zhenlong", "tracking 5555");
									OverlayOptions options = new MarkerOptions().position(new LatLng(carPoint.latitude, carPoint.longitude)).icon(carBitmap).zIndex(9).draggable(false);
									map.addOverlay(options);
								}

								if (app.status == AppStatus.CAR_BIDDED) {
									// The distance comes from DistanceUtil and the time from
									// MyDistanceUtil, both measured from the car to the pickup
									// point, and are formatted into distanceAndTime.
									int distance = (int) DistanceUtil.getDistance(carPoint, originPoint);
									Log.i("zhenlong", "tracking 3333" + " distance" + distance);
									int time = MyDistanceUtil.getTime(carPoint, originPoint);
									Log.i("zhenlong", "tracking 4444 time" + time);
									OverlayOptions options = new MarkerOptions().position(new LatLng(carPoint.latitude, carPoint.longitude)).icon(carBitmap).zIndex(9).draggable(false);
									map.addOverlay(options);
									Log.i("zhenlong", "tracking 6666");
									String ss = String.format(distanceAndTime, distance, time);
									tv.setText(Html.fromHtml(ss));
									// The -70 offset places the info window above the car marker
									// instead of on top of it.
									mInfoWindow = new InfoWindow(tv, new LatLng(carPoint.latitude, carPoint.longitude), -70);
									map.showInfoWindow(mInfoWindow);
									map.addOverlay(getOnOption);
								}

								// On FINISH, tracking and location stop, setVisible reveals the
								// track button, and the status is then reset to DEFAULT.
								// setVisible must run before the reset, or the button stays
								// hidden.
								if (app.status == AppStatus.FINISH) {
									stopTrackingTask();
									client.stop();
									OrderActivity.this.setVisible(app.status);
									app.status = AppStatus.DEFAULT;
									map.clear();
									Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
									vibrator.vibrate(500);
								}

								// A cancellation reported by tracking tells MyTripActivity when
								// the flag is set, shows a toast and stops tracking. The activity
								// stays open.
								if (app.status == AppStatus.CANCELD)
								{
									if (isMyTripIn())
									{
										MyTripActivity.isCancled(true);
										isTripIn(false);
									}
									ToastUtil.showLongToast("当前的订单被取消，您需要重新下单", OrderActivity.this);
									stopTrackingTask();
								}
							}
						}
					}
					break;
				case 1:
					Bundle b = msg.getData();
					String t = (String) b.get("track");
					// Only a non-empty track is drawn, and the track button is hidden once the
					// polyline is on the map.
					if ((t != null) && (!"".equals(t)))
					{
						track.setVisibility(View.GONE);
						List<LatLng> list = MyStringUtil.parseTrack(t);
						addCustomElement(list);
					}
			}
		}
	};
}
