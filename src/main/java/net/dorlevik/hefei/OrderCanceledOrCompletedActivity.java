/*
 * Shows a finished or cancelled order. It reads the Order from the launching intent, looks up its
 * driver record in the local database by order id, fills the driver panel and centres the map on
 * the order's coordinates. For a completed order, a TrackTask is started with the shared handler.
 * When the task posts message 1 with a "track" string, the handler parses it into points and draws
 * the route with start and end markers. Otherwise the map is hidden and the cancelled label shown.
 * The rating dialog starts an EvaluateTask, and a successful reply stores a local Assess record,
 * which later blocks rating the order again.
 */
package net.dorlevik.hefei;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.dorlevik.hefei.beans.Assess;
import net.dorlevik.hefei.beans.Order;
import net.dorlevik.hefei.beans.OrderTaxi;
import net.dorlevik.hefei.beans.status.OrderStatus;
import net.dorlevik.hefei.database.manager.AssessManager;
import net.dorlevik.hefei.database.manager.OrderTaxiManager;
import net.dorlevik.hefei.utils.DialogUtil;
import net.dorlevik.hefei.utils.MyStringUtil;
import net.dorlevik.hefei.utils.ToastUtil;
import net.dorlevik.hefei.utils.asynctask.TrackTask;
import net.dorlevik.hefei.utils.communication.Parameters;
import net.dorlevik.hefei.utils.communication.RequestResult;
import net.dorlevik.hefei.utils.connurl.ConnUrl;
import net.dorlevik.hefei.utils.connurl.HttpClientUtil;
import net.dorlevik.toolkit.StringUtil;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class OrderCanceledOrCompletedActivity extends BaseActivity implements View.OnClickListener {
	// logger
	private static Logger logger = LoggerFactory.getLogger(OrderCanceledOrCompletedActivity.class);
	/**
	 * Gates the debug log of the loaded driver record.
	 */
	private static boolean DEBUG = true;

	// back
	private Button back;
	// call
	private Button call;
	// photo
	private ImageView photo;
	// driver_info
	private RatingBar bar;
	private TextView name;
	private TextView number;
	private TextView company;
	// map
	private MapView mapView;
	private BaiduMap map;
	private UiSettings uiSettings;
    private LatLng terminalLatLng;
    /**
     * Zoom level used for the map status that initBaidu applies when the screen opens.
     */
    private static final int ZOOMCOUNT = 15;
    private MapStatus mapStatus;
    private MapStatusUpdate update;
    // 起终点图标
    private BitmapDescriptor originBitmap;
    private BitmapDescriptor terminalBitmap;
    private TextView cancled;
	// line
	private View line;
	// data
	private Order order;
	private OrderTaxi taxi;
	private String orderId;
	private int orderState;

	// phone number
	private String carPhone;// 车载电话
	private String driverPhone;// 司机电话号码
	
	//评价
	private Button evaluate;
	/**
	 * Rating picked in the dialog: 1 very good, 2 good, 3 bad, 0 before any pick. onPostExecute
	 * reads it to fill the stored Assess record.
	 */
	private static int assess=0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_canceled_completed);

		// getOrderData must run first, because init reads taxi, order and the phone fields that it
		// fills.
		getOrderData();
		init();
		// The stored state is compared with the enum's ordinal, so it must hold ordinal values.
		if(orderState==OrderStatus.COMPLATED.ordinal()){
			cancled.setVisibility(View.GONE);
			TrackTask task=new TrackTask(this, handler);
			task.execute(order);
		}else{
			cancled.setVisibility(View.VISIBLE);
			mapView.setVisibility(View.GONE);
		}

	}

	private void getOrderData() {
		order = (Order) getIntent().getExtras().getSerializable("order");
		if (order == null) {
			ToastUtil.showShortToast(getString(R.string.order_driver_order_gonna_exception), this);
			// finish() does not leave this method, so the code below still runs and checks order
			// for null itself.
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
		back = (Button) findViewById(R.id.unusual_order_driver_back);
		call = (Button) findViewById(R.id.unusual_order_driver_call);
		photo = (ImageView) findViewById(R.id.unusual_order_driver_photo);
		bar = (RatingBar) findViewById(R.id.unusual_order_drive_star);
		name = (TextView) findViewById(R.id.unusual_order_driver_info_name);
		number = (TextView) findViewById(R.id.unusual_order_driver_info_number);
		company = (TextView) findViewById(R.id.unusual_order_driver_info_company);
		mapView = (MapView) findViewById(R.id.unusual_order_driver_map);
		line = findViewById(R.id.unusual_order_driver_line);
		cancled = (TextView) findViewById(R.id.unusual_order_driver_iscanceled);
		evaluate = (Button) findViewById(R.id.unusual_order_driver_evalute);
		
		back.setOnClickListener(this);
		call.setOnClickListener(this);
		evaluate.setOnClickListener(this);
		map = mapView.getMap();
		showDriverInfo();
		initBaidu();
	}

	private void initBaidu() {
		map = mapView.getMap();
		uiSettings = map.getUiSettings();
		uiSettings = map.getUiSettings();
		uiSettings.setCompassEnabled(false);
		uiSettings.setOverlookingGesturesEnabled(false);
		mapView.showZoomControls(false);
		mapView.showScaleControl(false);
		if (order != null) {
			// Latitude and longitude are held as strings; a non-numeric value makes parseDouble
			// throw here, during onCreate.
			terminalLatLng = new LatLng(Double.parseDouble(order.getLat()), Double.parseDouble(order.getLon()));
			Log.i("DEVLOG", "terminalLatLng:" + terminalLatLng.latitude + ":" + terminalLatLng.longitude);
			// Centres the map on the order's coordinates at zoom 15, before any track is drawn.
			mapStatus = new MapStatus.Builder().target(terminalLatLng).zoom(ZOOMCOUNT).build();
			update = MapStatusUpdateFactory.newMapStatus(mapStatus);
			map.setMapStatus(update);
		}
	}

	/**
	 * Fills the panel from the driver record and keeps both phone numbers for the call button.
	 * Without a record, every text falls back to its placeholder and the rating shows 0.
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

	@Override
	public void onClick(View v) {
		final AlertDialog assessDialog;
		switch (v.getId()) {
		case R.id.unusual_order_driver_back:
			finish();
			break;
		// Calls the car phone, or the driver phone when the car has none, as the order screen does.
		case R.id.unusual_order_driver_call:
			if (TextUtils.isEmpty(carPhone) && TextUtils.isEmpty(driverPhone)) {
				ToastUtil.showShortToast(getString(R.string.order_driver_cannot_get_telephone), this);
				break;
			}
			try {
				// The car phone wins when both are set: car "A", driver "B" dials "A"; car empty
				// dials "B".
				Intent phoneIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + (TextUtils.isEmpty(carPhone) ? driverPhone : carPhone)));
				startActivity(phoneIntent);
			} catch (Exception e) {
				// Failures to start the call, for example when there is no call permission or no
				// dialer, land here as a toast instead of crashing.
				DialogUtil.showLongToast(this, R.string.orderinfo_phone_failed);
				e.printStackTrace();
			}
			break;
		case R.id.unusual_order_driver_evalute:
			  // A missing driver record means no driver took the order, so there is nothing to
			  // rate.
			  if(taxi==null){
              	ToastUtil.showShortToast("没有司机接单，无法评价",this);
              	return;
              }else{
          		Assess assessRecord=AssessManager.getInstance().queryByOrderId(order.getOrderid());
          		// A stored record with a nonzero rating means this order was already rated on this
          		// device.
          		if(assessRecord!=null && assessRecord.getServiceEvaluate()!=0){
          			ToastUtil.showLongToast("您已经做出过评价，不可重复评价",this);
          			return;
          		}
              assessDialog= new AlertDialog.Builder(this).create();
              assessDialog.show();
              // The custom layout is set after show(), so the dialog's own layout setup does not
              // replace it.
              assessDialog.getWindow().setContentView(R.layout.evaluate_dialog);
            	assessDialog.getWindow().findViewById(R.id.order_driver_evaluate_very_good).setOnClickListener(new View.OnClickListener() {
            		@Override
            		public void onClick(View v) {
            			assessDialog.dismiss();
            			EvaluateTask task=new EvaluateTask();
            			task.execute(1);
            			// Set after execute, but it is still in place for onPostExecute, which
            			// runs later on the main thread after this click handler returns.
            			assess=1;
            		}
            	});
            	assessDialog.getWindow().findViewById(R.id.order_driver_evaluate_good).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						assessDialog.dismiss();
						EvaluateTask task=new EvaluateTask();
            			task.execute(2); 
            			assess=2;
					}
				});
            	assessDialog.getWindow().findViewById(R.id.order_driver_evaluate_bad).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						assessDialog.dismiss();
						EvaluateTask task=new EvaluateTask();
            			task.execute(3);
            			assess=3;
					}
				});
              }

        	
			break;
		default:
			break;
		}
	}

	/**
	 * Submits one rating for the current order. The rating value passed to execute goes into the
	 * request URL, while the stored record takes its value from the static assess field.
	 */
	private class EvaluateTask extends AsyncTask<Integer, Void, String>{

    	RequestResult<String> assessresopce;
    	@Override
    	protected void onPreExecute() {
			showProgress(getString(R.string.order_driver_is_assessing));
    	}
    	@Override
    	protected String doInBackground(Integer... params) {
    		Map<String, String> mapass=new HashMap<String, String>();    	
    			try {
					// The full request URL is built from order id, car number and rating, then
					// handed over under the "URL" key with the "assess.action" name. Any exception
					// is printed and leaves the result null.
					mapass.put("URL", ConnUrl.msgAssessSubmit(order.getOrderid(), 
							order.getCarno(), 
							params[0]));
    			assessresopce= HttpClientUtil.performWEBSERVICEOneRow("assess.action", mapass, String.class,OrderCanceledOrCompletedActivity.this);
				} catch (Exception e) {
					e.printStackTrace();
				}
			// 请求失败时返回 null，由 onPostExecute 提示评价失败
			return assessresopce == null ? null : assessresopce.getResult();
    		
    	}
    	@Override
    	protected void onPostExecute(String result) {
    		// Closes the progress shown in onPreExecute before any branch, so it closes on every
    		// outcome.
    		progressDismiss();
    		// A null or empty result, or no answer, shows the failure toast. "-1" shows nothing and
    		// stores nothing.
    		if(StringUtil.isEmpty(result) || result.equals(Parameters.responseType.NO_INTERNET)){
    			Toast.makeText(OrderCanceledOrCompletedActivity.this, getString(R.string.order_assess_filed), Toast.LENGTH_SHORT).show();
            }else{
            if (!result.equals("-1")){
        		// Inserting this record makes the duplicate check in onClick refuse further
        		// ratings for the order.
        		Assess assess=new Assess();
        		assess.setAssTime(System.currentTimeMillis());
        		assess.setCarNo(order.getCarno());
        		assess.setOrderid(order.getOrderid());
        		assess.setServiceEvaluate(OrderCanceledOrCompletedActivity.assess);
        		
        		ToastUtil.showShortToast(getString(R.string.order_driver_thankyou_foryour_assess), OrderCanceledOrCompletedActivity.this);
        		AssessManager.getInstance().insert(assess);
            }              	
            }
    	}
    }
	@Override
	protected void onResume() {
		// Forwards the activity lifecycle to the MapView.
		mapView.onResume();
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		mapView.onDestroy();
		super.onDestroy();
	}

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// 轨迹数据已获取
			case 1:
				String track=(String) msg.getData().get("track");
				// A null or empty track draws nothing.
				if(track!=null && !"".equals(track)){
					List<LatLng> list=MyStringUtil.parseTrack(track);
					addCustomElement(list);
				}
				break;
			}
		}
	};
	 /**
	  * Draws the route as a polyline through every point, with the origin marker on the first
	  * point and the terminal marker on the last. With 3 points the markers sit on index 0 and
	  * index 2; with a single point both markers share it. An empty or null list draws nothing.
	  */
	 private void addCustomElement(List<LatLng> list){
		if(list!=null && list.size()>0){
			// 轨迹线及起终点标记
	    	OverlayOptions mPolyline = new PolylineOptions().width(5)
                   .color(0xAAFF6600).points(list);
	    	map.addOverlay(mPolyline);
	    	originBitmap=BitmapDescriptorFactory.fromResource(R.drawable.origin);
	    	terminalBitmap=BitmapDescriptorFactory.fromResource(R.drawable.terminal);
	    	OverlayOptions originOption = new MarkerOptions()
	        .position(list.get(0))
	        .icon(originBitmap)
	        .zIndex(9)
	        .draggable(false);
	    	map.addOverlay(originOption);
	    	OverlayOptions terminalOption = new MarkerOptions()
	        .position(list.get(list.size()-1))
	        .icon(terminalBitmap)
	        .zIndex(9)
	        .draggable(false);
	    	map.addOverlay(terminalOption);
		}
	
    }
}
