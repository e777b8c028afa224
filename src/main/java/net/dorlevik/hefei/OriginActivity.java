/*
 * Lets the user pick a trip origin on a map and returns it to the calling screen. Each time the
 * map stops moving, the new center is reverse geocoded and the nearby points of interest fill the
 * list. Typing in the search field instead runs a keyword search in the app's city and replaces
 * the same list. Both result callbacks write into one shared originList, which the confirm button
 * reads. A location client separately tracks the device position every five seconds so the locate
 * button can recenter the map.
 */
package net.dorlevik.hefei;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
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

import java.util.ArrayList;
import java.util.List;

import net.dorlevik.hefei.beans.Origin;
import net.dorlevik.hefei.utils.FunUtils;
import net.dorlevik.hefei.utils.ToastUtil;
import net.dorlevik.hefei.utils.adapter.OriginAdapter;
import net.dorlevik.toolkit.ui.AnimationUtil;

public class OriginActivity extends BaseActivity implements View.OnClickListener,
		BaiduMap.OnMapStatusChangeListener,OnGetGeoCoderResultListener,OnGetPoiSearchResultListener{
	private static final String TAG = "OriginPointActivity";
	private Button back, location;
	private MapView mapView;
	private TextView sure;
	private EditText search;
	/**
	 * Zoom level applied once in initBaidu; changing it later does not affect a map that is
	 * already open.
	 */
	public static int ZOOMCOUNT = 15;
	private GeoCoder mSearch = null;
	private BaiduMap map;
	private UiSettings uiSettings;
	private MapStatusUpdate updateZoom, updateLocation;
	/**
	 * centerPoint starts from the intent extras and then follows the map center after every pan;
	 * currentPoint stays null until the first location fix arrives.
	 */
	private LatLng centerPoint = null, currentPoint = null;

	private ListView listView;

	private RelativeLayout mapProgress, mapController, searchProgress;

	private LocationClient client;
	private LocationClientOption option;

	private Origin origin;

	/**
	 * Shared by both search callbacks and read by the confirm button; each callback clears it
	 * before refilling, so it only holds the latest result set.
	 */
	private List<Origin> originList = new ArrayList<Origin>();

	private OriginAdapter adapter;

	private PoiSearch poiSearch;

	private static final boolean DEBUG = true;

	private final static int RESULIT_CODE = 23;

	private static final String CODE = "dorlevik";
	
	// only the first tap on the search field switches from map to search mode
	private int searchClickCount = 0;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_origin_point);
		Bundle bundle = getIntent().getExtras();
		// The caller must pass pointLat and pointLon; a missing key reads as 0.0.
		centerPoint = new LatLng(bundle.getDouble("pointLat"), bundle
				.getDouble("pointLon"));
		init();
	}

	private void init() {
		sure = (TextView) findViewById(R.id.origin_search_sure);
		back = (Button) findViewById(R.id.origin_search_back);
		listView = (ListView) findViewById(R.id.origin_address_list);
		mapView = (MapView) findViewById(R.id.origin_mapview);
		search = (EditText) findViewById(R.id.origin_search_edit);
		mapProgress = (RelativeLayout) findViewById(R.id.origin_progress);
		mapController = (RelativeLayout) findViewById(R.id.origin_content_map);
		searchProgress = (RelativeLayout) findViewById(R.id.origin_edit_search_prgress_content);
		location = (Button) findViewById(R.id.origin_to_location);

		location.setOnClickListener(this);
		searchProgress.setVisibility(View.GONE);
		search.setOnClickListener(this);
		back.setOnClickListener(this);
		sure.setOnClickListener(this);

		map = mapView.getMap();
		adapter = new OriginAdapter(this, originList);
		listView.setAdapter(adapter);
		origin = Origin.getInstance();
		// Must run before the text watcher is added, because the watcher uses poiSearch, which
		// initBaidu creates.
		initBaidu();
		search.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (s != null && !"".equals(s.toString())) {
					searchProgress.setVisibility(View.VISIBLE);
				} else {
					searchProgress.setVisibility(View.GONE);
				}
				// The search runs on every edit; onGetPoiResult hides the spinner again for any
				// outcome.
				poiSearch
						.searchInCity((new PoiCitySearchOption())
								.city(app.getCity()).keyword(s.toString().trim())
								.pageNum(0));
			}
		});
	}

	private void initBaidu() {
		uiSettings = map.getUiSettings();
		uiSettings.setCompassEnabled(false);
		uiSettings.setOverlookingGesturesEnabled(false);

		mapView.showZoomControls(false);
		mapView.showScaleControl(false);
		// Zoom and centering are two separate animations; the reverse geocode below fills the list
		// for the start point before any pan happens.
		updateZoom = MapStatusUpdateFactory.zoomTo(ZOOMCOUNT);
		map.animateMapStatus(updateZoom);
		map.setOnMapStatusChangeListener(this);
		mSearch = GeoCoder.newInstance();
		mSearch.setOnGetGeoCodeResultListener(this);
		poiSearch = PoiSearch.newInstance();
		poiSearch.setOnGetPoiSearchResultListener(this);
		updateLocation = MapStatusUpdateFactory.newLatLng(centerPoint);
		map.animateMapStatus(updateLocation);
		mSearch.reverseGeoCode((new ReverseGeoCodeOption()).location(centerPoint));
		map.setMyLocationConfigeration(new MyLocationConfiguration(
				MyLocationConfiguration.LocationMode.NORMAL, true, null));
		map.setBuildingsEnabled(false);
		map.setMyLocationEnabled(true);
		client = new LocationClient(this);
		client.registerLocationListener(new MyLocationListenner());
		option = new LocationClientOption();
		option.setOpenGps(true);
		// bd09ll coordinates match the map's own coordinate system, and a 5000 ms scan span asks
		// for a new fix every five seconds.
		option.setCoorType("bd09ll");
		option.setScanSpan(5 * 1000);
		client.setLocOption(option);
		client.start();
	}

	@Override
	public void onClick(View v) {
		if (v == search) {
			searchClickCount ++;
			// Only the first tap hides the map and empties the list, so results from nearby places
			// do not appear under the keyword field; later taps change nothing.
			if(searchClickCount == 1){
				mapController.setVisibility(View.GONE);
				if(originList!=null)
					originList.clear();
				adapter.notifyDataSetChanged();
			}
		} else if (v == location) {
			if (currentPoint != null) {
				updateLocation = MapStatusUpdateFactory.newLatLng(currentPoint);
				map.animateMapStatus(updateLocation);
				// Animating the map also ends in onMapStatusChangeFinish, which sets centerPoint
				// again and reverse geocodes the new center.
				centerPoint = currentPoint;
			}
		} else if (v == back) {
			AnimationUtil.AnimationPushToRight(this);
			finish();
		} else if (v == sure) {
			// Whitespace-only text counts as empty. Non-empty text with no results shows a
			// different toast and keeps the screen open.
			if(search!=null&&!search.getText().toString().trim().equals("")){
				if(originList == null || originList.isEmpty()){
					ToastUtil.showShortToast("搜索不到地址,请检查输入的地址是否正确", OriginActivity.this);
				}else{
					FunUtils.hideInputs(this);
					// The first list entry (index 0) is always the one returned, whichever row the
					// user was looking at. Its fields are copied into the shared Origin instance.
					origin.setAddress(originList.get(0).getAddress());
					origin.setAddressName(originList.get(0).getAddressName());
					origin.setPointLat(originList.get(0).getPointLat());
					origin.setPointLon(originList.get(0).getPointLon());
					Intent intent = new Intent(this, BaiduMapActivity.class);
					intent.putExtra(CODE, origin);
					// The caller matches on result code 23 and the "dorlevik" extra key.
					setResult(RESULIT_CODE, intent);
					finish();
				}
			}else{
				ToastUtil.showShortToast("请输入搜索内容", OriginActivity.this);		
			}
		}
	}

	private class MyLocationListenner implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			// map view 销毁后不在处理新接收的位置
			if (location == null || mapView == null)
				return;
			MyLocationData locData = (new MyLocationData.Builder())
					.accuracy(location.getRadius()).direction(100)
					.latitude(location.getLatitude())
					.longitude(location.getLongitude()).build();
			map.setMyLocationData(locData);
			// Replaced on every fix, so the locate button jumps to the most recent position.
			currentPoint = new LatLng(location.getLatitude(),
					location.getLongitude());
		}
	}

	@Override
	public void onGetGeoCodeResult(GeoCodeResult result) {

	}

	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
		if (DEBUG)
			Log.i(TAG, "onGetReverseGeoResult{}");
		// Clearing comes before the error check, so a failed lookup leaves the list empty; the
		// list is not redrawn in that branch, though.
		if (originList != null)
			originList.clear();
		if (result == null
				|| result.error != SearchResult.ERRORNO.NO_ERROR) {
			mapProgress.setVisibility(View.GONE);
		} else {
			List<PoiInfo> list = result.getPoiList();
			if (list != null)
				for(int i = 0 ;i<list.size();i++) {
					Origin origin = new Origin();
					origin.setAddress(list.get(i).address);
					origin.setAddressName(list.get(i).name);
					// A POI without a location keeps the Origin's default coordinates.
					if(list.get(i).location!=null){
						origin.setPointLat(list.get(i).location.latitude);
						origin.setPointLon(list.get(i).location.longitude);
					}
					originList.add(origin);
				}
			mapProgress.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onMapStatusChange(MapStatus arg0) {

	}

	@Override
	public void onMapStatusChangeFinish(MapStatus arg0) {
		// Each pan end hides the list and shows the spinner; onGetReverseGeoCodeResult hides the
		// spinner and shows the list again.
		centerPoint = arg0.target;
		mapProgress.setVisibility(View.VISIBLE);
		listView.setVisibility(View.GONE);
		if (centerPoint != null) {
			mSearch.reverseGeoCode((new ReverseGeoCodeOption())
					.location(centerPoint));
		}

	}

	@Override
	public void onMapStatusChangeStart(MapStatus arg0) {

	}

	@Override
	public void onGetPoiDetailResult(PoiDetailResult result) {
	}

	@Override
	public void onGetPoiResult(PoiResult res) {
		// A null or not-found result only hides the spinner and leaves the previous entries in
		// originList. Other errors with zero results reach the last else.
		if(res == null||res.error == SearchResult.ERRORNO.RESULT_NOT_FOUND)
			searchProgress.setVisibility(View.GONE);
		else if(res.getTotalPoiNum()>0){
			if(originList != null)
				originList.clear();
			List<PoiInfo> list = res.getAllPoi();
			for(PoiInfo poiInfo : list){
				Origin origin = new Origin();
				origin.setAddress(poiInfo.address);
				origin.setAddressName(poiInfo.name);
				if(poiInfo.location!=null){
					origin.setPointLat(poiInfo.location.latitude);
					origin.setPointLon(poiInfo.location.longitude);
				}
				originList.add(origin);
			}
			searchProgress.setVisibility(View.GONE);
			// A new adapter replaces the field, so later notifyDataSetChanged calls reach the
			// adapter the list is actually using.
			adapter = new OriginAdapter(this, originList);
			listView.setAdapter(adapter);
		} else
			searchProgress.setVisibility(View.GONE);
	}

	@Override
	protected void onResume() {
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
		// Setting mapView to null makes the location listener ignore fixes that arrive after this
		// point.
		client.stop();
		mapView.onDestroy();
		mapView = null;
		super.onDestroy();
	}
	
}
