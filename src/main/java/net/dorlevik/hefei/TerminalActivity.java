/*
 * Lets the user pick an address from the terminals queried through TerminalManager, from the saved
 * home or company shortcuts, or from Baidu POI search results as they type, then returns it to the
 * calling screen. onCreate reads the mode and loads the stored lists. initLayout wires the clicks
 * and a TextWatcher that starts a city POI search on every edit. onGetPoiResult refills the list
 * and keeps the first hit in terminalName, terminalPoint and the shared Terminal t. skip() packs t
 * into the result intent according to REQUEST_CODE, may store it through SpecialManager, clears
 * the static shortcut flags and finishes.
 */
package net.dorlevik.hefei;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;

import java.util.ArrayList;
import java.util.List;

import net.dorlevik.hefei.beans.SpecialAddress;
import net.dorlevik.hefei.beans.Terminal;
import net.dorlevik.hefei.beans.status.AppStatus;
import net.dorlevik.hefei.database.dao.TerminalDao;
import net.dorlevik.hefei.database.manager.SpecialManager;
import net.dorlevik.hefei.database.manager.TerminalManager;
import net.dorlevik.hefei.utils.FunUtils;
import net.dorlevik.hefei.utils.adapter.TerminalAdapter;
import net.dorlevik.toolkit.ui.AnimationUtil;

/**
 * Address search page. The caller passes a mode under the extra "dorlevik". skip() sends the chosen
 * Terminal back with a result code that matches that mode. The mode and the flags below are
 * static, so every instance shares them.
 */
public class TerminalActivity extends BaseActivity implements View.OnClickListener,OnGetPoiSearchResultListener {

	/**
	 * 地址搜索页
	 */
	private static final boolean DEBUG = true;//调试信息开关
	private static final String TAG = "terminal";
	
	public static boolean isBaiduMapTerIn = false;//是否从百度地图出发地页面进入地址搜索页面
	public static boolean isBaiduMapStartIn = false;//是否从百度地图目的地页面进入地址搜索页面
	public static boolean isAppointStartIn = false;//是否从预约出发界面进入地址搜索页
	public static boolean isAppointEndIn = false;// 是否从预约目的地界面进入地址搜索页
	/**
	 * Read by initLayout to hide the shortcuts, passed to every TerminalAdapter, and switched on
	 * in skip() to choose the result code and whether the address is stored.
	 */
	public  static int REQUEST_CODE = 0;
	private static String CODE = "dorlevik";
	/**
	 * Result codes set by skip(): mode 1 sends NORMAL_CODE, mode 2 APPOINTMENT_ORIGIN_CODE and
	 * mode 3 APPOINTMENT_TERMINAL_CODE.
	 */
	private static final int NORMAL_CODE = 0x10;
	private static final int HOME_CODE = 0x11;
	private static final int COMPANY_CODE = 0x12;
	private static final int APPOINTMENT_ORIGIN_CODE = 0x13;
	private static final int APPOINTMENT_TERMINAL_CODE = 0x14;

	// 是否从homepage的查看家的时候进入地址搜索页
	public static boolean IS_HOME_CHOOSE = false;

	// 是否从homepage的查看公司的时候进入地址搜索页
	public static boolean IS_COMPANY_CHOOSE = false;

	//个人中心  个人信息页用到的code
	private static final int PERSONAL_CENTER_HOME = 0x15;//从个人中心页面  选择家  的结果码
	private static final int PERSONAL_CENTER_COMPANY = 0x16;//从个人中心页面  选择公司  的结果码
	
	private ImageButton back;//返回键
	private TextView sure;//确定键
	private EditText terminal;//搜索框
	private ListView terminalList;//历史目的地列表
	private LinearLayout homeAndCom;//家、公司的布局
	private RelativeLayout progress;//进度条布局
	
	/**
	 * Set only from the first POI result; the sure button needs both to be non-null before it
	 * calls skip().
	 */
	private LatLng terminalPoint;//地址坐标
	private String terminalName;//地址名
	private RelativeLayout home;//家
	private RelativeLayout company;//公司
	private TerminalAdapter adapter;//历史目的地Adapter
	
	private PoiSearch mSearch;//周边地址搜索服务
	/**
	 * Backs the list adapter; onCreate replaces it with TerminalManager's query, and each
	 * non-empty POI result clears and refills it.
	 */
	List<Terminal> pointList = new ArrayList<Terminal>();
	List<Terminal> terminals = new ArrayList<Terminal>();
	/**
	 * The address that skip() returns; onGetPoiResult overwrites it with the first hit, and in
	 * mode 1 a saved home or company replaces its fields.
	 */
	Terminal  t = new Terminal() ;
	/**
	 * Loaded once in onCreate as type 0 (home) and type 1 (company); null means none is saved, and
	 * the shortcut then empties the list instead of returning.
	 */
	SpecialAddress  homeAddress ;
	SpecialAddress  companyAddress ;
	TerminalDao dao ;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.terminal_search);
		// The mode comes from the "dorlevik" extra and defaults to 0. In skip(), 1 returns to the
		// map, 2 and 3 to booking origin and destination, and 4 and 5 save home or company for the
		// personal centre. Any other value sets no result.
		REQUEST_CODE = getIntent().getExtras().getInt(CODE,0);
		// A page left with the system back key did not clear the static shortcut flags.
		IS_HOME_CHOOSE = false;
		IS_COMPANY_CHOOSE = false;
		// History shown before any search; initLayout hands this same list object to the adapter.
		pointList = TerminalManager.getInstance().query();
		homeAddress =  SpecialManager.getInstance().queryByType(0); 
		companyAddress =  SpecialManager.getInstance().queryByType(1);
		initLayout();
		// Publishes this activity through the static StaticValues.context field.
		StaticValues.context = this;
	}
	/*
	 * 初始化控件
	 * 
	 *  */
	private void initLayout(){
		back = (ImageButton) findViewById(R.id.terminal_search_back);
		sure = (TextView) findViewById(R.id.terminal_search_sure);
		terminal = (EditText)findViewById(R.id.terminal_search_edit);
		terminalList = (ListView) findViewById(R.id.terminal_search_list);
		progress = (RelativeLayout) findViewById(R.id.search_progress);
		home = (RelativeLayout) findViewById(R.id.search_for_home);
		company = (RelativeLayout) findViewById(R.id.search_for_company);
		homeAndCom = (LinearLayout) findViewById(R.id.search_home_and_com);
		progress.setVisibility(View.GONE);

		// 初始化搜索模块，注册事件监听
		mSearch = PoiSearch.newInstance();
		// Results reach the page only through onGetPoiResult, so the listener is set before the
		// TextWatcher can start any search.
		mSearch.setOnGetPoiSearchResultListener(this);

		back.setOnClickListener(this);
		sure.setOnClickListener(this);
		home.setOnClickListener(this);
		company.setOnClickListener(this);
				
		//如果是在预约或个人中心进入的 就不显示公司跟家
		if (REQUEST_CODE == 2
				|| REQUEST_CODE == 3
				|| REQUEST_CODE == 4
				|| REQUEST_CODE == 5) {
			// Only mode 1 in skip() reads the saved home or company, so the shortcuts are hidden
			// for modes 2 to 5.
			homeAndCom.setVisibility(View.GONE);
		}
		// The adapter also gets the mode; onGetPoiResult later builds a new adapter on the same
		// list instead of notifying this one.
		adapter = new TerminalAdapter(this, pointList,REQUEST_CODE);
		terminalList.setAdapter(adapter);
		
		terminal.addTextChangedListener(new TextWatcher(){
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Blank text hides the progress panel and any other text shows it until
				// onGetPoiResult hides it; the search below still runs for blank text.
				if(s!=null && !"".equals(s.toString().trim())){
					progress.setVisibility(View.VISIBLE);
				}else{
					progress.setVisibility(View.GONE);
				}
				Log.i(TAG, "afterTextChanged:"+s.toString().trim());
				// Each edit starts a new first-page search in the city from app.getCity();
				// onGetPoiResult treats every reply the same way and does not check which keyword
				// it belongs to.
				mSearch.searchInCity(new 
						PoiCitySearchOption().city
						(app.getCity())
						.keyword(s.toString().trim()).pageNum(0));
				Log.i("devtrace--null", "city"+mSearch);
			}
			
		});
	}

	/*
	 * 回退或跳转地图
	 * 
	 *  */
	@Override
	public void onClick(View v) {
		// Back clears the shortcut flags and finishes without setting a result, so the caller gets
		// no address.
		if(v==back){
			IS_HOME_CHOOSE = false;
			IS_COMPANY_CHOOSE = false;
			FunUtils.hideInputs(TerminalActivity.this);
			AnimationUtil.AnimationPushToRight(TerminalActivity.this);
			finish();
		}else if(v==sure){
			//点击确定
			if(terminal.getText().toString().trim()!=null && !"".equals(terminal.getText().toString().trim())){
				if(terminalName!=null && terminalPoint!=null){
					skip();
				}else{
					Toast.makeText(this, "请输入正确的地址", Toast.LENGTH_LONG).show();
				}
			}else{
				Toast.makeText(this, "地址不能为空", Toast.LENGTH_LONG).show();
			}
		}else if(v==home){
			//点击回到地图页
			
			if (homeAddress == null) {
				IS_HOME_CHOOSE = true;
				homeAndCom.setVisibility(View.GONE);
				pointList.clear();
				adapter.notifyDataSetChanged();
			}else if (homeAddress != null) {
				IS_HOME_CHOOSE = true;	
				skip();
			}
			
		}else if(v==company){
			//点击回到地图页
			if (companyAddress == null) {
				IS_COMPANY_CHOOSE = true;	
				homeAndCom.setVisibility(View.GONE);
				pointList.clear();
				adapter.notifyDataSetChanged();
			}else if (companyAddress != null) {
				IS_COMPANY_CHOOSE = true;	
				skip();
			}
		}
	}
	
	// 地址搜索接结果
	@Override
	public void onGetPoiResult(PoiResult res) {
		// A null reply or RESULT_NOT_FOUND only hides the progress panel and leaves the list and
		// the last hit as they were.
		if (res == null
				|| res.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
			progress.setVisibility(View.GONE);
			return;
		}
		Log.i(TAG, "onGetPoiResult");
		List<PoiInfo> list = res.getAllPoi();
		if(list!=null){
			// The first POI becomes the pending choice: its name and location feed the sure check,
			// and its fields are copied into t. A hit with no location sets terminalPoint to null
			// but leaves t's earlier coordinates in place.
			if(list.size()>0 && list!=null && pointList!=null){
				pointList.clear();
				t.setAddress(list.get(0).address);
				t.setAddressName(list.get(0).name);
				if(list.get(0).location!=null){
					t.setPointLat(list.get(0).location.latitude);
					t.setPointLon(list.get(0).location.longitude);
				}
				terminalName = list.get(0).name;
				terminalPoint = list.get(0).location;
			}
				
			// Each POI becomes a new Terminal row; for example, three hits give three rows, and
			// the first is also mirrored in t. An empty list skips the clear above, so the earlier
			// rows stay and are shown again.
			for (int i = 0; i < list.size(); i++) {
				Terminal terminal = new Terminal();
				Log.i(TAG, "address:"+list.get(i).address+
				"addressName:"+list.get(i).name);
				terminal.setAddress(list.get(i).address);
				terminal.setAddressName(list.get(i).name);
				if(list.get(i).location!=null){
					terminal.setPointLat(list.get(i).location.latitude);
					terminal.setPointLon(list.get(i).location.longitude);
				}
				
				pointList.add(terminal);
			}
			// A fresh adapter replaces the one built in initLayout rather than notifying it.
			adapter = new TerminalAdapter(TerminalActivity.this, pointList,REQUEST_CODE);
			terminalList.setAdapter(adapter);
			progress.setVisibility(View.GONE);
		}else{
			progress.setVisibility(View.GONE);
		}
	}

	@Override
	public void onGetPoiDetailResult(PoiDetailResult res) {
		
	}
	
	/**
	 *  跳转
	 */
	private void skip(){
		// Hides the keyboard, then builds the result for the current mode. Every path ends by
		// clearing both shortcut flags and finishing, even when the mode matches no branch.
		FunUtils.hideInputs(TerminalActivity.this);
		
		// Mode 1 copies a saved home or company into t when its shortcut flag is set, and in every
		// case marks app.status as NORMAL_TERMINAL_CHOSED before returning t.
		if(REQUEST_CODE == 1){
			Intent intent = new Intent(TerminalActivity.this,BaiduMapActivity.class);
			// The record from getInstance() is the one filled in the else branch, unless a
			// shortcut was tapped with nothing saved.
			SpecialAddress special = SpecialAddress.getInstance();
			
			// The saved record is queried again here instead of reusing homeAddress, so its fields
			// come from the current database row.
			if(IS_HOME_CHOOSE && SpecialManager.getInstance().queryByType(0)!=null){
			special = SpecialManager.getInstance().queryByType(0);
			special.setType(0);
			t.setAddress(special.getAddress());
			t.setAddressName(special.getAddressName());
			t.setPointLat(special.getPointLat());
			t.setPointLon(special.getPointLon());
			}else if(IS_COMPANY_CHOOSE && SpecialManager.getInstance().queryByType(1)!=null){
				special.setType(1);
				special = SpecialManager.getInstance().queryByType(1);
				special.setType(0);
				t.setAddress(special.getAddress());
				t.setAddressName(special.getAddressName());
				t.setPointLat(special.getPointLat());
				t.setPointLon(special.getPointLon());
			}else{
				// Otherwise the searched address in t is stored through SpecialManager.insert
				// before being returned: as home (type 0) or company (type 1) when that shortcut
				// was tapped with none saved, as a picked row is.
				if(IS_HOME_CHOOSE || IS_COMPANY_CHOOSE){
					special = new SpecialAddress();
					special.setType(IS_HOME_CHOOSE ? 0 : 1);
				}
				special.setAddress(t.getAddress());
				special.setAddressName(t.getAddressName());
				special.setPointLat(t.getPointLat());
				special.setPointLon(t.getPointLon());
				SpecialManager.getInstance().insert(special);
			}
			
			intent.putExtra(CODE,t);
			app.status = AppStatus.NORMAL_TERMINAL_CHOSED ;
			setResult(NORMAL_CODE, intent);
		}else if(REQUEST_CODE == 2){
			// Modes 2 and 3 return t as it is, without storing it.
			Intent intent = new Intent(TerminalActivity.this,BookingActivity.class);
			intent.putExtra(CODE,t);
			setResult(APPOINTMENT_ORIGIN_CODE, intent);
		}else if(REQUEST_CODE == 3){
			Intent intent = new Intent(TerminalActivity.this,BookingActivity.class);
			intent.putExtra(CODE,t);
			setResult(APPOINTMENT_TERMINAL_CODE, intent);
		}else if(REQUEST_CODE == 4){
			// Modes 4 and 5 build a fresh record from t, typed 0 for home or 1 for company, and
			// store it with insertOrUpdate before returning t.
			SpecialAddress add = new  SpecialAddress();
			add.setAddressName(t.getAddressName());
			add.setAddress(t.getAddress());
			add.setPointLat(t.getPointLat());
			add.setPointLon(t.getPointLon());
			add.setType(0);
			SpecialManager.getInstance().insertOrUpdate(add);
			Intent intent = new Intent(TerminalActivity.this,PersonalInformationActivity.class);
			intent.putExtra(CODE,t);
			setResult(PERSONAL_CENTER_HOME, intent);
		}else if(REQUEST_CODE == 5){
			SpecialAddress add = new  SpecialAddress();
			add.setAddressName(t.getAddressName());
			add.setAddress(t.getAddress());
			add.setPointLat(t.getPointLat());
			add.setPointLon(t.getPointLon());
			add.setType(1);
			SpecialManager.getInstance().insertOrUpdate(add);
			Intent intent = new Intent(TerminalActivity.this,PersonalInformationActivity.class);
			intent.putExtra(CODE,t);
			setResult(PERSONAL_CENTER_COMPANY, intent);
		}
		// Reset here so that a later opening of the page does not start in shortcut mode.
		IS_HOME_CHOOSE = false;
		IS_COMPANY_CHOOSE = false;
		AnimationUtil.AnimationPushToRight(TerminalActivity.this);
		finish();
	}
}
