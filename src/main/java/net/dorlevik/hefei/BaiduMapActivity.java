/*
 * Shows a map centred on the pickup point and turns the map centre into an origin address by
 * reverse geocoding. It lets the user pick a destination (search screen, voice-driven POI search)
 * or a booking, then sends a taxi order to the server. The shared app.status value decides which
 * controls setVisible shows, and almost every click and callback checks or advances it. After an
 * order succeeds, a SearchTask thread polls for a driver and posts to the handler, which records
 * the dispatch in the local database and opens OrderActivity or a booking dialog. Location fixes,
 * nearby empty cars and voice results also reach the handler as messages 0, 100, 99 and 101, and
 * origin, terminal, appointment, order and map points are static, so they outlive a single
 * instance.
 */
package net.dorlevik.hefei;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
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
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.overlayutil.DrivingRouteOverlay;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.cloud.ui.RecognizerDialog;
import com.umeng.update.UmengUpdateAgent;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.dorlevik.hefei.baidumap.CarOverlay;
import net.dorlevik.hefei.baidumap.MyLocation;
import net.dorlevik.hefei.beans.Appointment;
import net.dorlevik.hefei.beans.EmptyCar;
import net.dorlevik.hefei.beans.Order;
import net.dorlevik.hefei.beans.OrderMore;
import net.dorlevik.hefei.beans.OrderTaxi;
import net.dorlevik.hefei.beans.Origin;
import net.dorlevik.hefei.beans.Terminal;
import net.dorlevik.hefei.beans.UserInfo;
import net.dorlevik.hefei.beans.status.AppStatus;
import net.dorlevik.hefei.beans.status.OrderStatus;
import net.dorlevik.hefei.database.manager.OrderManager;
import net.dorlevik.hefei.database.manager.OrderMoreManager;
import net.dorlevik.hefei.database.manager.OrderTaxiManager;
import net.dorlevik.hefei.database.manager.UserInfoManager;
import net.dorlevik.hefei.iflyvoice.SpeechRecognizerIniter;
import net.dorlevik.hefei.iflyvoice.XunFeiInitListener;
import net.dorlevik.hefei.iflyvoice.XunFeiRecognizerDialogListener;
import net.dorlevik.hefei.utils.AlertDialogUtil;
import net.dorlevik.hefei.utils.DialogUtil;
import net.dorlevik.hefei.utils.FunUtils;
import net.dorlevik.hefei.utils.JsonParser;
import net.dorlevik.hefei.utils.MyCoordinateUtil;
import net.dorlevik.hefei.utils.MyDistanceUtil;
import net.dorlevik.hefei.utils.MyStringUtil;
import net.dorlevik.hefei.utils.TaxiInfoJson;
import net.dorlevik.hefei.utils.ToastUtil;
import net.dorlevik.hefei.utils.adapter.DrawAdapter;
import net.dorlevik.hefei.utils.asynctask.OrderTask;
import net.dorlevik.hefei.utils.asynctask.SearchTask;
import net.dorlevik.hefei.utils.beanutil.OrderMoreUtil;
import net.dorlevik.hefei.utils.beanutil.OrderTaxiUtil;
import net.dorlevik.hefei.utils.beanutil.OrderUtil;
import net.dorlevik.hefei.utils.communication.Parameters;
import net.dorlevik.hefei.utils.communication.RequestResult;
import net.dorlevik.hefei.utils.connurl.ConnUrl;
import net.dorlevik.hefei.utils.connurl.HttpClientUtil;
import net.dorlevik.toolkit.StringUtil;
import net.dorlevik.toolkit.global.OrderType;
import net.dorlevik.toolkit.module.GPSUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the map, geocoder, route-plan and POI listener interfaces so that initBaiduMap can
 * register this one instance for every map and search callback.
 */
public class BaiduMapActivity extends BaseActivity implements View.OnClickListener,
		BaiduMap.OnMapStatusChangeListener, OnGetGeoCoderResultListener,
		OnGetRoutePlanResultListener, OnGetPoiSearchResultListener {

	// 布局

	private DrawerLayout drawlayout;// 左侧DrawerLayout
	private ListView listView;// DrawerLayout内的listView列表
	private ImageButton appointment;// 预约按钮
	private ImageButton admin;// 地图界面，侧边栏管理按钮
	private ImageButton ourbtns;// 我的位置按钮
	private ImageButton voice;
	/**
	 * Visible only in the two searching states; tapping it asks for confirmation and then runs
	 * OrderCancelTask on the static order.
	 */
	private TextView cancel;
	/**
	 * searchedit is a Button that opens TerminalActivity, and it also holds the dictated text that
	 * printResult reads back as the POI search keyword.
	 */
	private Button searchedit, confirm;
	/**
	 * Second line of the balloon: the long address normally, and the current search radius while a
	 * car is being sought.
	 */
	private TextView location_body;
	private RelativeLayout balloon;
	private ImageView location_marker;
	/**
	 * These two panels are shown only in COMMON_SEARCHING_FOR_CAR and BOOKING_SEARCHING_FOR_CAR,
	 * where they show the trip's two ends.
	 */
	private RelativeLayout originLayout, terminalLayout;
	private TextView originNameAddress, terminalNameAddress,
			originTerminalDistance;
	private CheckBox isTaxi, share;
	private Button taxi;// 叫计程车action
	private TextView aboard;// 上车地点action
	private MapView mapView;// 百度地图组件
	private BaiduMap baidumap;// 实例化
	private UiSettings uiSettings;// UI设置
	private DrawAdapter adapter;// 侧边栏关于,listView adapter
	private XunFeiInitListener xunFeiListener;// 语音识别监听器
	private SpeechRecognizer mIat;// 创建SpeechRecognizer对象
	private RecognizerDialog mIatDialog;// 语音识别界面UI
	private GeoCoder mSearch = null; // 搜索模块
	private MapStatus mapStatus;// 地图状态
	private MapStatusUpdate update, // 一般更新
			updateLocation,updateZoom;
	/**
	 * Holds the first line of the last driving route result; its distance and duration fill
	 * originTerminalDistance.
	 */
	private RouteLine<?> route = null;
	/**
	 * The route drawn on the map; each new route result removes it and draws a new one, and
	 * removeRouteOverlay takes it off the map but keeps the reference.
	 */
	private DrivingRouteOverlay overlay;
	private UserInfo user;
	/**
	 * currentPoint comes from location fixes, lastPoint is the map target when a drag starts, and
	 * centerPoint is the target after it ends; centerPoint is the pickup point an order uses.
	 * Being static, they survive a new instance of the activity.
	 */
	private static LatLng currentPoint, // 当前定位点
			lastPoint, // 拖到前地图中心点
			centerPoint;// 当前地图中心点
	private static final int REQUEST_CODE = 1;// 一般请求码
	/**
	 * Zoom level used each time the map is recentred.
	 */
	private static final int ZOOMCOUNT = 15;// 地图显示缩放比例
	private static Origin origin = new Origin();// 出发地点模型
	private static Terminal terminalPoint = new Terminal();// 到达地点模型
	private static Appointment appoint = new Appointment();// 预约点模型
	private static Order order = null;// 当前订单
	/**
	 * Format string from R.string.map_pick_up_location, filled with the short address name; initUI
	 * sets it, so it must run before any handler or callback formats with it.
	 */
	private static String loading = null;// 正在加载...
	/**
	 * Extra key under which the dispatched order is passed to OrderActivity.
	 */
	private static String ORDER = "order";// 传递键
	private OrderMore orderMore;// 订单扩展数据模型
	private SearchTask searchTask;// 开始启动查询可用车辆线程
	private RoutePlanSearch routePlaneSearch;// 驾车导航搜索对象
	private PoiSearch poiSearch;// 兴趣点搜索引擎
	private XunFeiRecognizerDialogListener dialogListner;// 语音识别监听器
	private BitmapDescriptor carBitmap;// 空车图标
	/**
	 * CarOverlay is given the handler; handler case 100 draws the cars from the "carlist" string
	 * in its bundle.
	 */
	private CarOverlay car;
	/**
	 * MyLocation is given the handler, whose case 0 reads "lat", "lng" and "radius" from each fix;
	 * onDestroy stops its client.
	 */
	private MyLocation location;// 位置监听
	private List<EmptyCar> emptyCarList;

	/**
	 * Keyed by the "sn" field of each recognizer result; the LinkedHashMap keeps insertion order,
	 * so the joined text follows the order the pieces first arrived. Cleared before each dialog.
	 */
	private HashMap<String, String> mIatResults = new LinkedHashMap<String, String>();// 中间转换存数据对象
	private static final String TAG = "BaiduMap";
	/**
	 * Extra key used both to read Terminal and Origin results and to send the int 1 to
	 * TerminalActivity and BookingActivity.
	 */
	private static final String CODE = "dorlevik";
	private RequestResult<String> orderresopce = new RequestResult<String>();// 服务器返回属性
	/**
	 * Time of the last back press that showed the exit toast; a second press within 2000 ms of it
	 * quits.
	 */
	private long exitTime = 0;// 创建退出的起始时间
	/**
	 * Static flag other screens set through isListViewChanged; onResume rebuilds the drawer
	 * adapter while it is true and then clears it.
	 */
	private static boolean IS_LISTVIEW_CHANGED = false;// 侧边栏是否改变

	// 本地设置
	private SharedPreferences setting = null;
	/**
	 * Persists the last map centre under "lat" and "lon" as ints in millionths of a degree.
	 */
	private SharedPreferences.Editor editor = null;

	/**
	 * Created as a field of the activity, so it is bound to the main thread's looper; every
	 * message below may touch views directly.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {

		@Override
		public void handleMessage(final Message msg) {

			// Message codes: 0 a location fix, 2 a poll reply for the current order, 100 the
			// nearby empty cars, 99 a voice result, 101 clear the map.
			switch (msg.what) {
			case 0:
				Bundle data = msg.getData();
				Double lat = data.getDouble("lat");
				Double lng = data.getDouble("lng");
				float radius = data.getFloat("radius");
				// A zero latitude or longitude is taken as no fix and ignored.
				if (lat == 0 || lng == 0)
					break;

				currentPoint = new LatLng(lat, lng);

				// Direction is a fixed 100 and accuracy is the fix radius, so the location dot
				// shows the fix's accuracy circle.
				MyLocationData locData = new MyLocationData.Builder()
						.accuracy(radius).direction(100).latitude(lat)
						.longitude(lng).build();
				if (locData != null)
					baidumap.setMyLocationData(locData);
				Log.i(TAG, "lat:" + lat + "lng:" + lng);
				
				// Only the first fix for which app.isFirst() is true recentres the map and
				// reverse-geocodes it to fill the balloon; the flag is then cleared, so later
				// fixes move only the location dot.
				if (app.isFirst()) {
					centerPoint = currentPoint;
					updateLocation = MapStatusUpdateFactory
							.newLatLng(centerPoint);
					baidumap.animateMapStatus(updateLocation);
					app.isFirst(false);
					mSearch.reverseGeoCode(new ReverseGeoCodeOption()
							.location(centerPoint));
				}
				break;
			case 2: // 查询可用车辆
				// 删除超时订单
				if (searchTask != null
						&& searchTask.getSearchForCar() > 120) {
			    	searchTask.stop();// 线程停止
					cancel.setVisibility(View.GONE);
					aboard.setText(String.format(loading,
							origin.getAddressName()));
					location_body.setText(origin.getAddress());
					app.status = AppStatus.DEFAULT;// 默认状态
					setVisible(app.status);// 设置约束
					order.setState(OrderStatus.NOCAR_FOUND.ordinal());
					OrderManager.getInstance().update(order);// 订单表更新
					ToastUtil.showLongToast("没有司机抢单，请您稍后再试", BaiduMapActivity.this);
					removeRouteOverlay();
					order = null;
					break;
				}

				Bundle bundle = msg.getData();
				String result = (String) bundle.get("search");
				// An empty reply or "-1" ends the search on screen, while NO_INTERNET keeps the
				// task polling and leaves the screen as it is.
				if (StringUtil.isEmpty(result)) {
					app.status = AppStatus.DEFAULT;
					setVisible(app.status);
					removeRouteOverlay();
					break;
				} else if (result.equals("-1")) {
					app.status = AppStatus.DEFAULT;
					setVisible(app.status);
					removeRouteOverlay();
					break;
				} else if (result.equals(Parameters.responseType.NO_INTERNET)) {
					break;// 本次查询失败，等待下次查询
				}
				String[] info = result.split("&");
				if (info == null || info.length < 1) {
					app.status = AppStatus.DEFAULT;
					setVisible(app.status);
					removeRouteOverlay();
					break;
				}
				/**
				 * 分割后：0 订单状态；等待车辆时 1 车数量，3 定位半径
				 */
				if (Integer.parseInt(info[0]) == OrderStatus.WAITINGCARS
						.ordinal()) {
					// At least four fields are needed because info[3] is read.
					if (info.length <= 3) {
						app.status = AppStatus.DEFAULT;
						setVisible(app.status);
						removeRouteOverlay();
						break;
					}
					String carTotal = info[1];
					String radiuss = info[3];
					String count = getString(R.string.noticed_car_count);
					aboard.setText(String.format(count, carTotal));
					location_body
							.setText(getString(R.string.baidu_map_current_search_radius)
									+ radiuss);
					break;
				} else if (Integer.parseInt(info[0]) == OrderStatus.DISPATCHED
						.ordinal()) {
					// For a dispatch, info[1] is the car number and must be present and not the
					// text "null"; the whole array is also handed to OrderTaxiUtil.setDataToTaxi.
					if (info.length <= 1 || StringUtil.isEmpty(info[1])
							|| "null".equals(info[1])) {
						app.status = AppStatus.DEFAULT;
						setVisible(app.status);
						removeRouteOverlay();
						break;
					}
					// The order is updated in the database and a taxi row tied to its order id is
					// inserted before the user is alerted and polling stops.
					order.setCarno(info[1]);
					order.setState(Integer.parseInt(info[0]));
					OrderTaxi orderTaxi = OrderTaxiUtil.setDataToTaxi(info);
					orderTaxi.setOrderId(order.getOrderid());
					OrderManager.getInstance().update(order);// 订单表更新
					OrderTaxiManager.getInstance().insert(orderTaxi);
					FunUtils.Vibrate(BaiduMapActivity.this, 500);// 震动效果
					FunUtils.MyMediaPlayer(BaiduMapActivity.this);// 播放报警声音
					if (searchTask != null) {
						searchTask.stop();
					}
					cancel.setVisibility(View.GONE);
					aboard.setText(String.format(loading,
							origin.getAddressName()));
					location_body.setText(origin.getAddress());
					// A booking returns to DEFAULT because the car comes later, while an immediate
					// order moves to CAR_BIDDED, which blocks new orders and the origin and search
					// controls.
					if (app.status == AppStatus.BOOKING_SEARCHING_FOR_CAR) {
						app.status = AppStatus.DEFAULT;
					} else if (app.status == AppStatus.COMMON_SEARCHING_FOR_CAR) {
						app.status = AppStatus.CAR_BIDDED;
					}

					setVisible(app.status);
					removeRouteOverlay();
					if (currentPoint != null) {
						mapStatus = new MapStatus.Builder()
								.target(currentPoint).zoom(ZOOMCOUNT).build();
						update = MapStatusUpdateFactory.newMapStatus(mapStatus);
						baidumap.setMapStatus(update);
					}
					Log.i("OrderStateService", "service has started");
					// 订单类型不为1（非预约订单）
					if (order.getOrderMore().getOrdertype() != OrderType.BOOKING.ordinal()) {
						Intent intent = new Intent(BaiduMapActivity.this,
								OrderActivity.class);
						intent.putExtra(ORDER, order);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);// new
																		// task
						startActivity(intent);// the next activity
					} else {
						AlertDialogUtil
								.showIsBookingOrderDialog(BaiduMapActivity.this);
					}
				}
				break;

			case 100:// 获取车辆信息
				Log.i("zhenlong", "receive overlay message");
				Bundle b = msg.getData();
				String carResult = b.getString("carlist");
				Log.i("zhenlong", "carResult:" + carResult);
				// baidumap.clear() removes every overlay, car markers and any drawn route alike,
				// before the new markers are added.
				if (carResult != null) {
					if (emptyCarList != null) {
						emptyCarList.clear();
					}
					baidumap.clear();
					emptyCarList = TaxiInfoJson.msgNearBy(carResult);
					if (emptyCarList != null && emptyCarList.size() > 0) {
						for (EmptyCar car : emptyCarList) {
							LatLng carLng = new LatLng(car.getLat(),
									car.getLon());
							Log.i("LEO", "car:" + car.getLat() + ";"
									+ car.getLon());
							// Car positions are converted from WGS84 to BD09 before drawing, since
							// the markers are placed in the map's own coordinates.
							carLng = MyCoordinateUtil.WGS84ToBaidu09(carLng);
							Log.i("LEO", "carLng:" + carLng.latitude + ";"
									+ carLng.longitude);
							// Markers sit at zIndex 9 and cannot be dragged.
							OverlayOptions options = new MarkerOptions()
									.position(
											new LatLng(carLng.latitude,
													carLng.longitude))
									.icon(carBitmap).zIndex(9).draggable(false);
							baidumap.addOverlay(options);
						}
					}
				}

				break;
			case 99:
				String results = msg.getData().getString("result");
				printResult(results);
				Log.i("luxun", "results监听的语音发送正确的信息" + results);
				break;
			case 101:
				baidumap.clear();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * setContentView must run before initUI looks up views, and initUI before initBaiduMap, which
	 * reads mapView.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_baidumap);
		// The update check runs on any network, not only Wi-Fi.
		UmengUpdateAgent.setUpdateOnlyWifi(false);
		UmengUpdateAgent.update(this);

		user = UserInfoManager.getInstance().queryOnly();
		setting = getSharedPreferences("setting", Context.MODE_PRIVATE);
		editor = setting.edit();
		// The saved centre is stored as int millionths: 31.82 is stored as 31820000 and restored
		// as 31820000 / 1000000.0 = 31.82. It is restored only when both values are positive.
		double lat = setting.getInt("lat", 0);
		double lon = setting.getInt("lon", 0);

		if (lat > 0 && lon > 0)
			centerPoint = new LatLng(lat / 1000000.0, lon / 1000000.0);

		initUI();
		initBaiduMap();
		baidumap.setMyLocationEnabled(true);// 开启定位图层
		// Created after initBaiduMap because the handler's case 0 writes to baidumap.
		location = new MyLocation(this, handler);

		// NORMAL mode keeps the map still as fixes arrive, the true enables the direction arrow,
		// and the null keeps the default location icon.
		baidumap.setMyLocationConfigeration(new MyLocationConfiguration(
				MyLocationConfiguration.LocationMode.NORMAL, true, null));
		// 关闭3D楼块效果
		baidumap.setBuildingsEnabled(false);
		// 使用默认InitListener
		xunFeiListener = new XunFeiInitListener(this);

		// 创建语音识别对象
		mIat = SpeechRecognizer.createRecognizer(this, xunFeiListener);
		// 语音识别对话框
		mIatDialog = new RecognizerDialog(this, xunFeiListener);
		// 设置识别参数
		mIat = SpeechRecognizerIniter.setParam(mIat);
		// The dialog listener is given the handler; handler case 99 takes its "result" string and
		// passes it to printResult.
		dialogListner = new XunFeiRecognizerDialogListener(this, handler);
	}

	/**
	 * Registers this activity for map status, geocoder, POI and route-plan callbacks, so every
	 * search started here answers in the callbacks below. With a restored centre the map jumps
	 * there at zoom 15; without one it only zooms and waits for the first fix.
	 */
	private void initBaiduMap() {

		baidumap = mapView.getMap();
		uiSettings = baidumap.getUiSettings();
		uiSettings.setCompassEnabled(false);// 取消指南针
		uiSettings.setOverlookingGesturesEnabled(false);// 屏蔽俯视手势
		mapView.showZoomControls(false);// 取消放大缩小
		mapView.showScaleControl(false);// 取消比例尺

		baidumap.setOnMapStatusChangeListener(BaiduMapActivity.this);
		mSearch = GeoCoder.newInstance();
		mSearch.setOnGetGeoCodeResultListener(this);
		poiSearch = PoiSearch.newInstance();// 兴趣点搜索实例化
		poiSearch.setOnGetPoiSearchResultListener(this);
		routePlaneSearch = RoutePlanSearch.newInstance();
		routePlaneSearch.setOnGetRoutePlanResultListener(this);

		// carBitmap is shared by every car marker and is recycled in onDestroy.
		carBitmap = BitmapDescriptorFactory.fromResource(R.drawable.taskcar);
		Log.i("luxun---", "carBitmap"+carBitmap);
		if (centerPoint != null) {// 地图的中心点存在并且点有值的情况
			// 定义地图状态
			mapStatus = new MapStatus.Builder().target(centerPoint)
					.zoom(ZOOMCOUNT).build();
			update = MapStatusUpdateFactory.newMapStatus(mapStatus);
			baidumap.setMapStatus(update);
		} else {
			// 地图的中心点不存在或没有值
			updateZoom = MapStatusUpdateFactory.zoomTo(ZOOMCOUNT);
			baidumap.animateMapStatus(updateZoom);
		}

	}

	/**
	 * Looks up views and wires clicks to onClick; loading is set first so later String.format
	 * calls have a format.
	 */
	private void initUI() {

		loading = getString(R.string.map_pick_up_location);
		mapView = (MapView) findViewById(R.id.bmapView);
		drawlayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		listView = (ListView) findViewById(R.id.left_drawer);
		ourbtns = (ImageButton) findViewById(R.id.baidumap_mylocation);
		appointment = (ImageButton) findViewById(R.id.appointment);
		admin = (ImageButton) findViewById(R.id.baidumap_administrator);
		voice = (ImageButton) findViewById(R.id.baidumap_voice);// 语音识别按钮
		cancel = (TextView) findViewById(R.id.baidumap_cancel);
		searchedit = (Button) findViewById(R.id.baidumap_edit);
		balloon = (RelativeLayout) findViewById(R.id.location_balloon);// 气泡
		location_body = (TextView) findViewById(R.id.location_body);// 气泡内容
		aboard = (TextView) findViewById(R.id.location_title);
		confirm = (Button) findViewById(R.id.confirm);
		// 定位点图钉
		location_marker = (ImageView) findViewById(R.id.location_marker);
		// 气泡布局
		originLayout = (RelativeLayout) findViewById(R.id.baidumap_origin_layout);
		terminalLayout = (RelativeLayout) findViewById(R.id.baidumap_terminal_layout);
		originNameAddress = (TextView) findViewById(R.id.baidumap_origin_name_address);
		terminalNameAddress = (TextView) findViewById(R.id.baidumap_terminal_name_address);
		originTerminalDistance = (TextView) findViewById(R.id.baidumap_origin_terminal_distance);
		taxi = (Button) findViewById(R.id.baidumap_taxi);
		// 按钮监听
		ourbtns.setOnClickListener(this);
		balloon.setOnClickListener(this);
		voice.setOnClickListener(this);
		appointment.setOnClickListener(this);
		admin.setOnClickListener(this);
		cancel.setOnClickListener(this);
		searchedit.setOnClickListener(this);
		confirm.setOnClickListener(this);
		adapter = new DrawAdapter(this, user);// 初始化listView适配器
		listView.setAdapter(adapter);// 绑定适配器

		// car may already be set if initUI ran before, so it is created only once per instance.
		if (car == null) {
			car = new CarOverlay(this, handler);
		}
	}

	/**
	 * CANCELD and FINISH, set elsewhere once an order ends, are folded back to DEFAULT here. The
	 * drawer is rebuilt with a freshly queried user only while the static flag is set.
	 */
	@Override
	protected void onResume() {
		mapView.onResume();
		if (app.status == AppStatus.CANCELD || app.status == AppStatus.FINISH) {
			app.status = AppStatus.DEFAULT;
		}
		if (isChanged()) {
			Log.i("LEO", "isChanged{}");
			user = UserInfoManager.getInstance().queryOnly();
			adapter = new DrawAdapter(this, user);
			listView.setAdapter(adapter);
			isListViewChanged(false);
		}

		super.onResume();
	}

	/**
	 * Only requests made with REQUEST_CODE are handled. Choosing a terminal and choosing an origin
	 * each move to NORMAL_READY if the other end was already chosen, and otherwise to their own
	 * CHOSED state.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		Log.i("BaiduMap", "baidumapActivityrequestCode:" + requestCode
				+ ";resultCode:" + resultCode);
		// Result codes: 16 returns a Terminal, 23 an Origin and 24 an appointment. Each is read
		// from the "dorlevik" extra, except 24, which reads the Appointment singleton.
		if (requestCode == REQUEST_CODE && resultCode == 16) {
			// 获取终点对象
			terminalPoint = (Terminal) data
					.getSerializableExtra(CODE);
			Log.i("LEO", "BaiduMapterminalPoint"+terminalPoint.getPointLat()+terminalPoint.getPointLon());
			if (app.status == AppStatus.NORMAL_START_CHOSED) {
				app.status = AppStatus.NORMAL_READY;
			} else {
				app.status = AppStatus.NORMAL_TERMINAL_CHOSED;
			}

			setVisible(app.status);// 设置UI
		} else if (requestCode == REQUEST_CODE && resultCode == 23) {
			// 获取起点选择对象
			origin = (Origin) data.getSerializableExtra(CODE);
			if (app.status == AppStatus.NORMAL_TERMINAL_CHOSED) {
				app.status = AppStatus.NORMAL_READY;
			} else {
				app.status = AppStatus.NORMAL_START_CHOSED;
			}

			setVisible(app.status);

			// 地图坐标移动到该点
			LatLng pt = new LatLng(origin.getPointLat(),
					origin.getPointLon());
			centerPoint = pt;
			// 地图移至该点
			// 将底部的气泡信息同步
			Log.i("LEO", "origin address and addressName:"+origin.getAddress() + ":"+origin.getAddressName());
			updateLocation = MapStatusUpdateFactory.newLatLng(pt);
			baidumap.animateMapStatus(updateLocation);
			location_body.setText(origin.getAddress());
			String str = getString(R.string.map_pick_up_location);
			Log.i("LEO", "str:"+str);
			String text = String.format(str, origin.getAddressName());
			Log.i("LEO", "text:"+text);
			aboard.setText(text);
		} else if (requestCode == REQUEST_CODE && resultCode == 24) {
			// 获取预约点对象
			appoint = Appointment.getInstance();// 获得预约点信息
			setVisible(app.status);// 设置UI
			aboard.setText("从：  " + appoint.getStartAdd());
			Log.i("luxun----", "getStartAdd===" + appoint.getStartAdd());
			location_body.setText("到：  " + appoint.getEndAdd());
			Log.i("luxun----", "getStartAdd===" + appoint.getEndAdd());
		}

	}

	private void isAllowedskip() {
		if (app.getCity() == null) {
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 侧边栏管理用户信息，设置用户信息
		case R.id.baidumap_administrator:
			isAllowedskip();
			// 当前地图中心位置不在定位点情况下，进行状态界面隐藏
			if (AppStatus.COMMON_SEARCHING_FOR_CAR == app.status
					|| AppStatus.BOOKING_SEARCHING_FOR_CAR == app.status) {
				ToastUtil.showShortToast(
						getString(R.string.baidu_map_is_searching_for_car),
						BaiduMapActivity.this);
				break;
			} else if (AppStatus.APPOINTMENT_READY == app.status
					|| AppStatus.NORMAL_TERMINAL_CHOSED == app.status
					|| AppStatus.NORMAL_READY == app.status) {
				app.status = AppStatus.DEFAULT;
				setVisible(app.status);
				String str = origin.getAddressName();
				aboard.setText(String.format(loading, str));
				location_body.setText(origin.getAddress());
				searchedit.setText(null);
				admin.setBackgroundResource(R.drawable.admin);
				break;
			}
			// In the selection states, the button instead returns to DEFAULT and acts as a back
			// button.
			drawlayout.openDrawer(Gravity.LEFT);
			break;
		case R.id.baidumap_cancel:
			final AlertDialog dialog = new AlertDialog.Builder(this).create();
			// The custom layout is set after show(), since show() installs the dialog's default
			// content, which would otherwise replace it.
			dialog.show();
			dialog.getWindow().setContentView(R.layout.order_cancel_dialog);
			dialog.getWindow()
					.findViewById(R.id.order_cancel_dialog_positive_button)
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							dialog.dismiss();
							OrderCancelTask task = new OrderCancelTask();
							task.execute(new Order[] { order });
						}
					});
			dialog.getWindow()
					.findViewById(R.id.order_cancel_dialog_negative_button)
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							dialog.dismiss();
						}
					});
			break;
		// 地图中心气泡
		case R.id.location_balloon:
			isAllowedskip();
			if (AppStatus.COMMON_SEARCHING_FOR_CAR == app.status
					|| AppStatus.BOOKING_SEARCHING_FOR_CAR == app.status) {
				ToastUtil.showShortToast(
						getString(R.string.baidu_map_is_searching_for_car),
						BaiduMapActivity.this);
				break;
			}
			if (AppStatus.CAR_BIDDED == app.status
					|| AppStatus.GET_ON == app.status) {
				Log.i("zhenlong", "the status forbidden");
				ToastUtil.showShortToast(
						getString(R.string.baidu_map_have_one_order),
						BaiduMapActivity.this);
				break;
			}

			if (centerPoint != null) {
				Intent intent = new Intent(BaiduMapActivity.this,
						OriginActivity.class);
				Bundle bundle = new Bundle();
				bundle.putDouble("pointLat", centerPoint.latitude);
				bundle.putDouble("pointLon", centerPoint.longitude);
				intent.putExtras(bundle);
				startActivityForResult(intent, REQUEST_CODE);
			}
			break;
		// 我的位置
		case R.id.baidumap_mylocation:
			isAllowedskip();
			// During a search the button does nothing; otherwise it animates to the last fix and
			// makes it the pickup centre.
			if (AppStatus.COMMON_SEARCHING_FOR_CAR == app.status
					|| AppStatus.BOOKING_SEARCHING_FOR_CAR == app.status) {
			} else if (currentPoint != null) {
				updateLocation = MapStatusUpdateFactory
						.newLatLng(currentPoint);
				baidumap.animateMapStatus(updateLocation);
				centerPoint = currentPoint;
			}
			break;
		// 叫计程车
		case R.id.confirm:
			// 已有订单时不允许再次呼车
			if (AppStatus.CAR_BIDDED == app.status
					|| AppStatus.GET_ON == app.status) {
				Log.i("zhenlong", "the status forbidden");
				ToastUtil.showShortToast(
						getString(R.string.baidu_map_have_one_order),
						BaiduMapActivity.this);
				break;
			}
			if (centerPoint == null) {
				ToastUtil.showLongToast(
						getString(R.string.baidu_map_cannot_located_later_try),
						BaiduMapActivity.this);
				break;
			}

			if (terminalPoint == null) {
				ToastUtil.showShortToast(
						getString(R.string.baidu_map_terminal_cannot_benull),
						BaiduMapActivity.this);
				break;
			}
			if (origin != null && terminalPoint != null) {
				// 当前网络环境连接判断
				if (!StaticValues.isNetConnected) {
					ToastUtil.showLongToast("您的网络出现了错误，请您先设置网络",
							BaiduMapActivity.this);
					break;
				}
				// 当前网络环境后，正式提交订单
				OrderTask task = new OrderTask(BaiduMapActivity.this);
				if (task.verify(centerPoint, app.status, appoint,
						terminalPoint, origin)) {
					confirm();
				}
			}
			break;
		// 语音识别按钮
		case R.id.baidumap_voice:

			if (AppStatus.CAR_BIDDED == app.status
					|| AppStatus.GET_ON == app.status) {
				Log.i("luxun", "the status forbidden");
				ToastUtil.showShortToast(
						getString(R.string.baidu_map_have_one_order),
						BaiduMapActivity.this);
				break;
			}
			if (AppStatus.CAR_BIDDED == app.status
					|| AppStatus.GET_ON == app.status) {
				ToastUtil.showShortToast(
						getString(R.string.baidu_map_have_one_order),
						BaiduMapActivity.this);
				break;
			}
			// 清空语音识别缓存数据
			mIatResults.clear();
			Log.i("luxun", "mIatResults---" + mIatResults);

			mIatDialog.setListener(dialogListner);
			mIatDialog.show();
			Log.i("luxun", "mIatDialog---" + mIatDialog);
			ToastUtil.showShortToast(getString(R.string.repair_speak_now),
					BaiduMapActivity.this);
			break;

		// 搜索栏事件
		case R.id.baidumap_edit:

			if (AppStatus.CAR_BIDDED == app.status
					|| AppStatus.GET_ON == app.status) {
				Log.i("zhenlong", "the status forbidden");
				ToastUtil.showShortToast(
						getString(R.string.baidu_map_have_one_order),
						BaiduMapActivity.this);
				break;
			}
			// Requires a location fix; TerminalActivity answers with result code 16.
			if (currentPoint == null) {
				ToastUtil.showShortToast(
						getString(R.string.baidu_map_cannot_located_later_try),
						BaiduMapActivity.this);
				break;
			}
			FunUtils.hideInputs(this);
			Intent intent = new Intent(this, TerminalActivity.class);
			intent.putExtra(CODE, 1);
			startActivityForResult(intent, REQUEST_CODE);
			break;
		// 预约事件
		case R.id.appointment:
			if (AppStatus.CAR_BIDDED == app.status
					|| AppStatus.GET_ON == app.status) {
				Log.i("zhenlong", "the status forbidden");
				ToastUtil.showShortToast(
						getString(R.string.baidu_map_have_one_order),
						BaiduMapActivity.this);
				break;
			}
			// BookingActivity answers with result code 24, which loads the Appointment singleton.
			Intent intentAppointment = new Intent(this, BookingActivity.class);
			intentAppointment.putExtra(CODE, 1);
			startActivityForResult(intentAppointment, REQUEST_CODE);
			break;
		default:
			break;
		}

	}

	/**
	 * 界面约束 隐藏或显示
	 */
	private void setVisible(AppStatus state) {

		// Five groups of states set the controls; any other state leaves the views as they are.
		// The three selection states show only the confirm button and turn the admin button into a
		// back icon.
		if (AppStatus.NORMAL_TERMINAL_CHOSED == state
				|| AppStatus.APPOINTMENT_READY == state
				|| AppStatus.NORMAL_READY == state) {
			voice.setVisibility(View.GONE);// 语音隐藏
			searchedit.setVisibility(View.GONE);// 搜索栏隐藏
			appointment.setVisibility(View.GONE);// 预约隐藏
			confirm.setVisibility(View.VISIBLE);// 呼车可见
			taxi.setVisibility(View.GONE);// 叫车按钮隐藏
			admin.setBackgroundResource(R.drawable.baidumap_back_default);// 退回按钮
			cancel.setVisibility(View.GONE);// 取消订单不可见
			originLayout.setVisibility(View.GONE);// 隐藏所有点
			terminalLayout.setVisibility(View.GONE);// 隐藏所有点
		} else if (AppStatus.COMMON_SEARCHING_FOR_CAR == state) {
			voice.setVisibility(View.GONE);// 语音隐藏
			searchedit.setVisibility(View.GONE);// 搜索栏隐藏
			appointment.setVisibility(View.GONE);// 预约隐藏
			taxi.setVisibility(View.GONE);// 叫车按钮隐藏
			confirm.setVisibility(View.GONE);// 呼车不可见
			admin.setBackgroundResource(R.drawable.admin);// 管理按钮
			cancel.setVisibility(View.VISIBLE);// 取消订单可见
			originLayout.setVisibility(View.VISIBLE);// 显示起点
			terminalLayout.setVisibility(View.VISIBLE);// 显示终点
			// In an immediate search, both panels show "name:address" for origin and terminal.
			if (origin != null && terminalPoint != null) {
				originNameAddress.setText(origin.getAddressName() + ":"
						+ origin.getAddress());
				terminalNameAddress.setText(terminalPoint.getAddressName()
						+ ":" + terminalPoint.getAddress());
			}

		} else if (AppStatus.BOOKING_SEARCHING_FOR_CAR == app.status) {
			voice.setVisibility(View.GONE);// 语音隐藏
			searchedit.setVisibility(View.GONE);// 搜索栏隐藏
			appointment.setVisibility(View.GONE);// 预约隐藏
			taxi.setVisibility(View.GONE);// 叫车按钮隐藏
			confirm.setVisibility(View.GONE);// 呼车不可见
			admin.setBackgroundResource(R.drawable.admin);// 管理按钮
			cancel.setVisibility(View.VISIBLE);// 取消订单可见
			originLayout.setVisibility(View.VISIBLE);// 显示起点
			terminalLayout.setVisibility(View.VISIBLE);// 显示终点
			if (appoint != null) {
				originNameAddress.setText(appoint.getStartAdd());
				terminalNameAddress.setText(appoint.getEndAdd());
			}

		} else if (AppStatus.CAR_BIDDED == state) {
			voice.setVisibility(View.VISIBLE);// 语音可见
			searchedit.setVisibility(View.VISIBLE);// 搜索栏可见
			appointment.setVisibility(View.VISIBLE);// 预约可见
			confirm.setVisibility(View.GONE);// 呼车不可见
			taxi.setVisibility(View.VISIBLE);// 叫车按钮可见
			cancel.setVisibility(View.GONE);// 取消订单不可见
			admin.setBackgroundResource(R.drawable.admin);// default
			originLayout.setVisibility(View.GONE);// 隐藏所有点
			terminalLayout.setVisibility(View.GONE);// 隐藏所有点
		} else if (AppStatus.DEFAULT == state) {
			voice.setVisibility(View.VISIBLE);// 语音可见
			searchedit.setVisibility(View.VISIBLE);// 搜索栏可见
			appointment.setVisibility(View.VISIBLE);// 预约可见
			confirm.setVisibility(View.GONE);// 呼车不可见
			taxi.setVisibility(View.VISIBLE);// 叫车按钮可见
			cancel.setVisibility(View.GONE);// 取消订单不可见
			admin.setBackgroundResource(R.drawable.admin);// default
			originLayout.setVisibility(View.GONE);// 隐藏所有点
			terminalLayout.setVisibility(View.GONE);// 隐藏所有点
			terminalPoint = new Terminal();
			appoint = new Appointment();
		}
	}

	/**
	 * 一键下单
	 */
	private void confirm() {
		// 清空上次缓存
		if (order != null) {
			order = null;
		}
		// 订单验证成功信息
		order = OrderUtil.verifyConfirm(BaiduMapActivity.this, app.status,
				appoint, terminalPoint, origin, centerPoint);

		// 订单扩展信息
		orderMore = OrderMoreUtil.setDataToOrderMore(orderMore);
		// 预约
		if (app.status == AppStatus.APPOINTMENT_READY) {
			orderMore.setOrdertype(OrderType.BOOKING.ordinal());
		}
		// 订单扩展属性
		order.setOrderMore(orderMore);

		// 异步执行，向服务器请求网络连接

		OrderConfirmTask task = new OrderConfirmTask();
		task.execute(new Order[] { order });

	}

	/**
	 * 下订单
	 * 
	 */
	private class OrderConfirmTask extends AsyncTask<Order, Void, String> {

		@Override
		protected void onPreExecute() {
			showProgress("正在下发订单...");
		}

		@Override
		protected String doInBackground(Order... params) {
			Log.i("zhenlong", "do in background");
			Map<String, String> map = new HashMap<String, String>();
			try {
				orderresopce = new RequestResult<String>();
				// The request reads the static order field, not the params passed to execute.
				map.put("URL", ConnUrl.msgOrderConn(order));
				orderresopce = HttpClientUtil.performWEBSERVICEOneRow(
						"OrderformByMobile.action", map, String.class,
						BaiduMapActivity.this);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return orderresopce.getResult();
		}

		@Override
		protected void onPostExecute(String result) {
			progressDismiss();
			Log.i("zhenlong", "result:" + result);
			// A null reply, the text "null" or no answer counts as a failed order, and an error code
			// shows its message. Any other reply is trimmed and used as the server order id.
			if (result == null || "null".equals(result) || Parameters.responseType.NO_INTERNET.equals(result)) {
				Log.w("zhenlong", "the order result is null");
				ToastUtil.showShortToast(getString(R.string.orderfiled),
						BaiduMapActivity.this);
				removeRouteOverlay();
			} else if (result.matches("-[1-7]")) {
				// 检错
				OrderUtil.showErrorResult(BaiduMapActivity.this, result);
				removeRouteOverlay();
			} else {
				String myresult = result.trim();
				order.setOrderid(myresult);// 动态返回信息
				// 插入订单信息
				OrderManager.getInstance().insert(order);
				// 插入订单扩展信息
				orderMore.setOrderid(order.getOrderid());// 设置订单ID
				orderMore.setOid((int) order.getId());// 设置订单主键ID
				order.getOrderMore().setOrderid(order.getOrderid());
				order.getOrderMore().setOid((int) order.getId());
				OrderMoreManager.getInstance().add(orderMore);
				Log.i("zhenlong", "order is successed");
				// A booking order moves to BOOKING_SEARCHING_FOR_CAR and an immediate order to
				// COMMON_SEARCHING_FOR_CAR, which setVisible then shows.
				if (app.status == AppStatus.APPOINTMENT_READY) {
					app.status = AppStatus.BOOKING_SEARCHING_FOR_CAR;
				} else {
					app.status = AppStatus.COMMON_SEARCHING_FOR_CAR;
				}
				// 状态改成呼车中
				setVisible(app.status);
				// 显示规划路线
				new Thread() {
					public void run() {
						if (app.status == AppStatus.BOOKING_SEARCHING_FOR_CAR) {
							PlanNode originNode = PlanNode
									.withCityNameAndPlaceName(
											app.getCity(),
											MyStringUtil
													.splitForAddressName(appoint
															.getStartAdd()));
							PlanNode terminalNode = PlanNode
									.withCityNameAndPlaceName(
											app.getCity(),
											MyStringUtil
													.splitForAddressName(appoint
															.getEndAdd()));
							routePlaneSearch
									.drivingSearch(new DrivingRoutePlanOption()
											.from(originNode).to(terminalNode));
						} else if (app.status == AppStatus.COMMON_SEARCHING_FOR_CAR) {
							PlanNode originNode = PlanNode
									.withCityNameAndPlaceName(app.getCity(),
											origin.getAddressName());
							PlanNode terminalNode = PlanNode
									.withCityNameAndPlaceName(app.getCity(),
											terminalPoint.getAddressName());
							routePlaneSearch
									.drivingSearch(new DrivingRoutePlanOption()
											.from(originNode).to(terminalNode));
						}

					};
				}.start();

				// Any earlier poll is stopped before a new SearchTask starts for this order; its
				// replies come back to the handler as message 2.
				if (searchTask != null) {
					searchTask.stop();
				}
				searchTask = new SearchTask(BaiduMapActivity.this, handler, order);// 车辆信息检索
				new Thread(searchTask).start();
			}

		}
	}

	/**
	 * 地图状态变化中回调方法
	 */
	@Override
	public void onMapStatusChange(MapStatus mapstatus) {
		Log.i("BaiduMap", "onMapStatusChange{}");

	}

	/**
	 * 地图移动结束回调方法
	 */
	@Override
	public void onMapStatusChangeFinish(MapStatus mapstatus) {
		Log.i("BaiduMap", "onMapStatusChangeFinish{}");
		if (AppStatus.COMMON_SEARCHING_FOR_CAR == app.status
				|| AppStatus.APPOINTMENT_READY == app.status) {
			return;
		}
		centerPoint = mapstatus.target;
		Log.i("zhenlong", "centerPoint = status.target"
				+ centerPoint.latitude);
		if (centerPoint != null) {

			mSearch.reverseGeoCode(new ReverseGeoCodeOption()
					.location(centerPoint));
		}
		Log.i("zhenlong", "reverseGeoCode");

		// Stored as int millionths: 117.283 becomes 117283000, which fits in an int for any
		// longitude up to 180.
		editor.putInt("lat", (int) (centerPoint.latitude * 1000000));
		editor.putInt("lon", (int) (centerPoint.longitude * 1000000));
		editor.commit();

		if (car == null) {
			car = new CarOverlay(this, handler);
		}

		// lastPoint, the target when the drag began, is passed with the new centre and status to
		// the car query.
		car.getEmptyCarsNearby(app.status, centerPoint, lastPoint);

	}

	/**
	 * 地图移动开始回调方法
	 */
	@Override
	public void onMapStatusChangeStart(MapStatus mapstatus) {
		Log.i("luxun---MapStatus","MapStatus---"+mapstatus);
		Log.i("BaiduMap", "onMapStatusChangeStart{}");
		// Frozen in the same states as onMapStatusChangeFinish; otherwise the start target is kept
		// and the balloon shows the loading text until the reverse geocode answers.
		if (AppStatus.COMMON_SEARCHING_FOR_CAR == app.status
				|| AppStatus.APPOINTMENT_READY == app.status) {
			return;
		}
		lastPoint = mapstatus.target;
		Log.i("luxun---status.target", "status.target" + mapstatus.target);
		location_body.setText(getString(R.string.loading));
		aboard.setText(getString(R.string.loading));
		Log.i("luxun---aboard", "aboard--"+aboard);
	}

	/**
	 * 地理编码回调方法
	 */
	@Override
	public void onGetGeoCodeResult(GeoCodeResult result) {
		Log.i("BaiduMap", "onGetCodeResult");

	}

	/**
	 * 反地理编码回调方法
	 */
	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
		Log.i("BaiduMap", "onGetReverseGeoResult{}");
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			return;
		}
		app.setCity(result.getAddressDetail().city);

		LatLng lng = result.getLocation();
		if (lng != null) {
			origin.setPointLat(lng.latitude);
			origin.setPointLon(lng.longitude);
		}
		List<PoiInfo> poiList = result.getPoiList();
		if (poiList == null || poiList.size() == 0) {
		} else {
			int count = 8;
			// 当地图移动，查到的信息小于等于8条信息
			if (poiList.size() <= count) {

				String address = result.getAddressDetail().district
						+ result.getAddressDetail().street
						+ result.getAddressDetail().streetNumber;
				String addressName = result.getAddressDetail().street
						+ result.getAddressDetail().streetNumber;// 街道号（短地址）
				aboard.setText(String.format(loading, addressName));// 显示短地址
				location_body.setText(address);// 显示长地址
				origin.setAddress(address);
				origin.setAddressName(addressName);
			}
			// 当地图移动，查到的信息大于8条信息
			else if (poiList.size() > count) {
				PoiInfo info = poiList.get(0);
				String address = info.address;
				String addressName = info.name;
				aboard.setText(String.format(loading, addressName));
				location_body.setText(address);
				origin.setAddress(address);
				origin.setAddressName(addressName);
			}

		}
	}

	/**
	 * 显示规划路线
	 */
	@Override
	public void onGetDrivingRouteResult(DrivingRouteResult result) {
		Log.i("zhenlong", "onGetDrivingRouteResult{}");
		if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
			// 起终点或途经点地址有岐义
			return;
		}
		if (result.error != SearchResult.ERRORNO.NO_ERROR) {
			return;
		}
		route = result.getRouteLines().get(0);
		if (overlay != null) {
			overlay.removeFromMap();
			overlay = null;
		}
		overlay = new DrivingRouteOverlay(baidumap);

		overlay.setData(result.getRouteLines().get(0));
		overlay.addToMap();
		overlay.zoomToSpan();
		// 文字描写

		String info = getString(R.string.baidu_map_origin_terminal_distance);
		originTerminalDistance.setText(String.format(info, MyDistanceUtil
				.getKMDistance(route.getDistance()) + "",
				MyDistanceUtil.getMinuteBySeconds(route.getDuration()) + ""));
	}

	/**
	 * 公交搜索回调方法
	 */
	@Override
	public void onGetTransitRouteResult(TransitRouteResult result) {
	}

	/**
	 * 步行搜索回调方法
	 */
	@Override
	public void onGetWalkingRouteResult(WalkingRouteResult result) {
	}

	/**
	 * 地点详细信息回调方法
	 */
	@Override
	public void onGetPoiDetailResult(PoiDetailResult result) {
	}

	/**
	 * 兴趣点搜索回调方法，选择结果作为终点
	 */
	@Override
	public void onGetPoiResult(final PoiResult result) {
		Log.i("BaiduMap", "onGetPoiResult{}");

		if (result == null
				|| result.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
			return;
		}

		if (result.getAllPoi() == null || result.getAllPoi().size() == 0) {
			Toast.makeText(getApplicationContext(), "该地址不存在",
					Toast.LENGTH_SHORT).show();
		} else {
			String[] items = new String[result.getAllPoi().size()];
			Log.i("luxun----", "result---" + result);
			if (items != null && items.length > 0) {
				for (int i = 0; i < items.length; i++) {
					items[i] = result.getAllPoi().get(i).name;
				}
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setSingleChoiceItems(items, 0,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int item) {

								PoiInfo info = result.getAllPoi().get(item);
								String name = info.name;
								String address = info.address;
								terminalPoint.setAddressName(name);
								Log.i("luxun", "name-----" + name);
								terminalPoint.setAddress(address);
								Log.i("luxun", "address-----" + address);
								if (info.location != null) {
									terminalPoint
											.setPointLat(info.location.latitude);
									terminalPoint
											.setPointLon(info.location.longitude);
								}
								if (app.status == AppStatus.NORMAL_START_CHOSED) {
									app.status = AppStatus.NORMAL_READY;
								} else {
									app.status = AppStatus.NORMAL_TERMINAL_CHOSED;
								}

								setVisible(app.status);// 设置UI
								dialog.cancel();
							}
						});
				builder.create().show();
			} else {
				Log.i("luxun----", "items---" + items);
			}
		}
	}

	/**
	 * 删除路线
	 */
	private void removeRouteOverlay() {
		if (overlay != null) {
			overlay.removeFromMap();
		}
	}

	/**
	 * 语音识别结果
	 */
	int voiceSearch = 0;

	private void printResult(String results) {
		voiceSearch += 1;
		if (voiceSearch % 2 != 0) {

			// The sn from the JSON is the map key. If parsing fails, sn stays null and the text is
			// stored under the null key, which HashMap allows.
			String text = JsonParser.parseIatResult(results);

			String sn = null;
			// 读取json结果中的sn字段
			try {
				JSONObject resultJson = new JSONObject(results);
				sn = resultJson.optString("sn");
			} catch (JSONException e) {
				e.printStackTrace();
			}

			// A result with an sn already seen replaces that entry's text in place; a new sn is
			// appended at the end.
			mIatResults.put(sn, text);

			StringBuffer resultBuffer = new StringBuffer();
			for (String key : mIatResults.keySet()) {
				resultBuffer.append(mIatResults.get(key));
			}
			searchedit.setText(resultBuffer.toString());
			Log.i("luxun--resultBuffer", "resultBuffer" + resultBuffer);
			Log.i("luxun--toString", "tostring" + this.toString());
			// The text is shown before the network check, so without a network the search bar
			// still holds it.
			if (!StaticValues.isNetConnected) {
				DialogUtil.showLongToast(this, R.string.dadi_ordering_nointent);
				return;
			}
			// The joined text becomes a city POI search in app's city, first page; the reply
			// arrives in onGetPoiResult.
			String string = searchedit.getText().toString().trim();
			if (string != null && string.length() > 0) {
				poiSearch.searchInCity(new PoiCitySearchOption().city(
						app.getCity()).keyword(string).pageNum(0));
				DialogUtil.showShortToast(this, R.string.map_search_now);
			} else {
				Toast.makeText(this,
						getString(R.string.repair_please_edit_terminal),
						Toast.LENGTH_SHORT).show();
			}

		} else {
			voiceSearch = 0;
		}

	}

	/**
	 * Adds no state of its own; the data that must survive lives in static fields.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onPause() {
		Log.i("BaiduMap", "omPause{}");
		mapView.onPause();
		super.onPause();
	}

	@Override
	protected void onStop() {
		Log.i("BaiduMap", "onStop{}");
		super.onStop();
	}

	/**
	 * Stops the location client, turns off the location layer and destroys the map before clearing
	 * mapView, then releases the car bitmap and the recognizer.
	 */
	@Override
	protected void onDestroy() {
		Log.i("BaiduMap", "onDestroy");
		location.stopClient();
		baidumap.setMyLocationEnabled(false);
		mapView.onDestroy();
		mapView = null;
		app.unRegisterConnectedListener();
		carBitmap.recycle();
		mIat.cancel();
		mIat.destroy();
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back in a selection state returns to DEFAULT; during an immediate search it only shows a
		// toast. In every other state a press at t shows the exit toast, a press at t+1500 ms
		// quits, and one at t+2500 ms shows the toast again.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			// 隐藏地图下方面板，显示原始状态
			if (AppStatus.APPOINTMENT_READY == app.status
					|| AppStatus.NORMAL_TERMINAL_CHOSED == app.status
					|| AppStatus.NORMAL_READY == app.status) {
				app.status = AppStatus.DEFAULT;
				setVisible(app.status);
				String str = origin.getAddressName();
				aboard.setText(String.format(loading, str));
				location_body.setText(origin.getAddress());
				searchedit.setText(null);
				return false;
			}
			if (AppStatus.COMMON_SEARCHING_FOR_CAR == app.status) {// 正在呼车中
				ToastUtil.showShortToast(
						getString(R.string.baidu_map_order_is_effect),
						BaiduMapActivity.this);
				return false;
			} else {// 常规退出
				if ((System.currentTimeMillis() - exitTime) > 2000) {
					ToastUtil
							.showShortToast(
									getString(R.string.exit_app),
									BaiduMapActivity.this);
					exitTime = System.currentTimeMillis();
				} else {
					GPSUtil.stopScan(this);
					BaiduMapActivity.this.finish();
					// After finish(), System.exit(0) ends the whole process, and the GPS scan is
					// stopped first.
					System.exit(0);
				}
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	// 更新listView
	public static void isListViewChanged(boolean isChanged) {
		IS_LISTVIEW_CHANGED = isChanged;
	}

	public boolean isChanged() {
		return IS_LISTVIEW_CHANGED;
	}

	/**
	 * 取消订单
	 * 
	 */
	private class OrderCancelTask extends CancelTask {
		@Override
		protected void onResult(HashMap<String, String> result) {
			// An empty result or "-1" means the server refused the cancel, and no answer means it
			// was not reached. The order and the screen are then left as they were.
			if (TextUtils.isEmpty(result.get("result"))) {
				DialogUtil.showLongToast(BaiduMapActivity.this,
						R.string.order_cancle_tost_faild);
			} else if (result.get("result").equals("-1") || result.get("result").equals(Parameters.responseType.NO_INTERNET)) {
				DialogUtil.showLongToast(BaiduMapActivity.this,
						R.string.order_cancle_tost_faild);
			} else {
				// The old state is kept so that it can be restored if the database update fails.
				int state = order.getState();
				order.setState(OrderStatus.CANCEL_CONFIRMED.ordinal());
				cancel.setVisibility(View.GONE);
				app.status = AppStatus.DEFAULT;
				searchedit.setText(null);
				aboard.setText(String.format(loading,
						origin.getAddressName()));
				location_body.setText(origin.getAddress());
				setVisible(app.status);
				if (currentPoint != null) {
					mapStatus = new MapStatus.Builder().target(currentPoint)
							.zoom(ZOOMCOUNT).build();
					update = MapStatusUpdateFactory.newMapStatus(mapStatus);
					baidumap.setMapStatus(update);
				}
				removeRouteOverlay();
				// If the update returns -1 the in-memory state is rolled back, though the screen
				// has already returned to DEFAULT. On success, polling stops and order and appoint
				// are cleared.
				if (OrderManager.getInstance().update(order) != -1) {
					DialogUtil.showLongToast(BaiduMapActivity.this,
							R.string.order_cancle_tost);
					if (searchTask != null) {
						searchTask.stop();
					}
					order = null;
					if (appoint != null) {
						appoint = null;
					}
				} else {
					order.setState(state);
				}
				cancel.setVisibility(View.GONE);
			}
		}
	}
}
