/*
 * Shows and edits the single stored user profile as a list. On creation it loads the one user
 * record, and copies in a home or company address from the special-address store if the record has
 * none. It then binds the list adapter. Tapping a row either opens the inline gender or age panel,
 * or starts a picker activity for a result. onClick and onActivityResult write the chosen value
 * into the shared static user, save it through UserInfoManager, and rebuild the adapter so the
 * list shows the new value. init must run before either callback, since both use user, adapter and
 * listView.
 */
package net.dorlevik.hefei;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import net.dorlevik.hefei.beans.SpecialAddress;
import net.dorlevik.hefei.beans.Terminal;
import net.dorlevik.hefei.beans.UserInfo;
import net.dorlevik.hefei.database.manager.SpecialManager;
import net.dorlevik.hefei.database.manager.UserInfoManager;
import net.dorlevik.hefei.utils.FunUtils;
import net.dorlevik.hefei.utils.adapter.PersonalInformationAdapter;

public class PersonalInformationActivity extends BaseActivity implements
		View.OnClickListener, ViewTreeObserver.OnTouchModeChangeListener {
	private static final String TAG = "PersonalInformationActivity";
	private static final boolean DEBUG = true;
	/**
	 * CODE is the extra key for both directions: it carries the request code to
	 * ElementChooseActivity and TerminalActivity, and it carries the returned value back to
	 * onActivityResult.
	 */
	private static final String CODE = "dorlevik";
	private Button back;
	private RelativeLayout male, female;
	private RelativeLayout age_50s, age_60s, age_70s, age_80s, age_90s, age_00s;
	private LinearLayout sexlayout;
	private LinearLayout ageLayout;
	private PersonalInformationAdapter adapter;
	private ListView listView;
	/**
	 * user is static, so every instance of this activity shares it. init sets it again each time
	 * the activity is created.
	 */
	private static UserInfo user;
	private static int flag;
	private static int TYPE_DEFAULT = 0;
	/** 个人属性选择Activity */
	private static final int PHOTO_CHOOSE = 1;
	/**
	 * Each of these values is used in three ways: as a list row position, as the request code, and
	 * as the result code a picker must return. For example, NAME_CHOOSE = 2 means a tap on row 2
	 * starts a picker with request code 2, and the result is accepted only if its result code is
	 * also 2.
	 */
	private static final int NAME_CHOOSE = 2;
	private static final int SEX_CHOOSE = 3;
	private static final int AGE_EDIT = 4;
	private static final int PHONE_EDIT = 5;
	private static final int SIGNATURE_EDIT = 6;
	private static final int INDUSTRY = 7;
	private static final int COM_AND_PRO = 8;
	private static final int HOME_ADDRESS = 9;
	private static final int COMPANY_ADDRESS = 16;

	/** 照相 */
	private static final int PHOTO_REQUEST_TAKEPHOTO = 17;
	/** 相册 */
	private static final int PHOTO_REQUEST_GALLERY = 18;
	private static final int PHOTO_REQUEST_CUT = 19;
	private File tempFile = new File(Environment.getExternalStorageDirectory(),
			getPhotoFileName());
	private static final int PHOTO_SIZE = 100;

	private String[] sexs = new String[] { "男", "女" };
	/**
	 * homeAddress and companyAddress are set only in init, and only when the user record lacks
	 * that address. Otherwise they stay null.
	 */
	SpecialAddress homeAddress;
	SpecialAddress companyAddress;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before init, because init looks up every view with findViewById.
		setContentView(R.layout.personal_infomation);
		init();

	}

	private void init() {
		// The result is used at once without a null check, so a stored user record must exist
		// before this activity opens.
		user = UserInfoManager.getInstance().queryOnly();
		// This fallback runs only when no home address is stored yet. A special address with name
		// "A" and address "B" is saved as "A:B". Its coordinates are turned into strings by
		// appending "".
		if (user.getHomeAddress() == null) {
			// type 0: home address
			homeAddress = SpecialManager.getInstance().queryByType(0);
			if (homeAddress != null) {
				user.setHomeAddress(homeAddress.getAddressName() + ":"
						+ homeAddress.getAddress());
				user.setHomeLat(homeAddress.getPointLat() + "");
				user.setHomeLon(homeAddress.getPointLon() + "");
				// The record is saved right away, so the next time the activity opens the address
				// is already present and this lookup is skipped.
				UserInfoManager.getInstance().update(user);
			}
		}
		if (user.getCompanyAddress() == null) {
			// type 1: company address
			companyAddress = SpecialManager.getInstance().queryByType(1);
			if (companyAddress != null) {
				user.setCompanyAddress(companyAddress.getAddressName() + ":"
						+ companyAddress.getAddress());
				user.setCompanyLat(companyAddress.getPointLat() + "");
				user.setCompanyLon(companyAddress.getPointLon() + "");
				UserInfoManager.getInstance().update(user);
			}
		}

		back = (Button) findViewById(R.id.personal_info_back);
		listView = (ListView) findViewById(R.id.personal_info_list);
		sexlayout = (LinearLayout) findViewById(R.id.personal_information_sex_layout);
		ageLayout = (LinearLayout) findViewById(R.id.personal_info_age_layout);

		male = (RelativeLayout) findViewById(R.id.personal_info_sex_male);
		female = (RelativeLayout) findViewById(R.id.personal_info_sex_female);
		age_50s = (RelativeLayout) findViewById(R.id.personal_info_50s);
		age_60s = (RelativeLayout) findViewById(R.id.personal_info_60s);
		age_70s = (RelativeLayout) findViewById(R.id.personal_info_70s);
		age_80s = (RelativeLayout) findViewById(R.id.personal_info_80s);
		age_90s = (RelativeLayout) findViewById(R.id.personal_info_90s);
		age_00s = (RelativeLayout) findViewById(R.id.personal_info_00s);

		back.setOnClickListener(this);

		male.setOnClickListener(this);
		female.setOnClickListener(this);
		age_50s.setOnClickListener(this);
		age_60s.setOnClickListener(this);
		age_70s.setOnClickListener(this);
		age_80s.setOnClickListener(this);
		age_90s.setOnClickListener(this);
		age_00s.setOnClickListener(this);

		// The adapter gets a fresh queryOnly result rather than the user field. Because of the
		// updates above, it still shows any address that was just filled in.
		adapter = new PersonalInformationAdapter(PersonalInformationActivity.this,
				UserInfoManager.getInstance().queryOnly());
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				// While a gender or age panel is open, a row tap only closes that panel. It does
				// not also start the tapped row's action.
				if (sexlayout.getVisibility() == View.VISIBLE) {
					sexlayout.setVisibility(View.GONE);
				} else if (ageLayout.getVisibility() == View.VISIBLE) {
					ageLayout.setVisibility(View.GONE);
				} else {
					// Row positions pick the action. Row 3 opens the gender panel and row 4 opens
					// the age panel. Rows 8 and 9 start pickers with codes 7 and 8. Rows 11 and 12
					// start TerminalActivity. Any other position does nothing.
					switch (position) {
					case NAME_CHOOSE:
						Intent intent = new Intent(PersonalInformationActivity.this,
								ElementChooseActivity.class);
						intent.putExtra(CODE, NAME_CHOOSE);
						startActivityForResult(intent, NAME_CHOOSE);
						break;
					case SEX_CHOOSE:
						sexlayout.setVisibility(View.VISIBLE);
						break;
					case AGE_EDIT:
						ageLayout.setVisibility(View.VISIBLE);
						break;
					case SIGNATURE_EDIT:
						intent = new Intent(PersonalInformationActivity.this,
								ElementChooseActivity.class);
						intent.putExtra(CODE, SIGNATURE_EDIT);
						startActivityForResult(intent, SIGNATURE_EDIT);
						break;
					case 8:
						intent = new Intent(PersonalInformationActivity.this,
								ElementChooseActivity.class);
						intent.putExtra(CODE, INDUSTRY);
						startActivityForResult(intent, INDUSTRY);
						break;
					case 9:
						intent = new Intent(PersonalInformationActivity.this,
								ElementChooseActivity.class);
						intent.putExtra(CODE, COM_AND_PRO);
						startActivityForResult(intent, COM_AND_PRO);
						break;
					case 11:
						// home address picker, request code 4
						Intent intent2 = new Intent(PersonalInformationActivity.this,
								TerminalActivity.class);
						intent2.putExtra(CODE, 4);
						startActivityForResult(intent2, 4);
						break;
					case 12:
						// company address picker, request code 5
						Intent intent3 = new Intent(PersonalInformationActivity.this,
								TerminalActivity.class);
						intent3.putExtra(CODE, 5);
						startActivityForResult(intent3, 5);
						break;
					default:
						break;
					}
				}
			}
		});

	}

	@Override
	public void onClick(View v) {
		// The clicked view is identified by reference against the fields set in init.
		if (v == back) {
			finish();
		} else if (v == male || v == female) {
			// Gender is stored as an int: 1 for the male row and 0 for the female row.
			if (v == male) {
				user.setGender(1);
			} else if (v == female) {
				user.setGender(0);
			}
			sexlayout.setVisibility(View.GONE);

			// The change is saved first. A new adapter is then bound in place of the old one, so
			// the list redraws from the current user.
			UserInfoManager.getInstance().update(user);
			adapter = null;
			adapter = new PersonalInformationAdapter(this, user);
			listView.setAdapter(adapter);
		} else if (v == age_50s || v == age_60s || v == age_70s || v == age_80s
				|| v == age_90s || v == age_00s) {
			if (v == age_50s) {
				// Age is stored as a label string, not as a number.
				user.setAge("50后");
			} else if (v == age_60s) {
				user.setAge("60后");
			} else if (v == age_70s) {
				user.setAge("70后");
			} else if (v == age_80s) {
				user.setAge("80后");
			} else if (v == age_90s) {
				user.setAge("90后");
			} else if (v == age_00s) {
				user.setAge("00后");
			}
			ageLayout.setVisibility(View.GONE);
			UserInfoManager.getInstance().update(user);
			adapter = null;
			adapter = new PersonalInformationAdapter(this, user);
			listView.setAdapter(adapter);

		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Each branch below needs both codes to match. A picker that returns a different result
		// code, or is cancelled, leaves the user unchanged.
		Log.d("LEO", "requestCode:" + requestCode + ";resultCode:" + resultCode);
		Log.i("LEO", "111" + user.toString());
		if (requestCode == NAME_CHOOSE && resultCode == NAME_CHOOSE) {
			String name = data.getExtras().getString(CODE);
			Log.i("LEO", "data:" + name);
			user.setName(name);
			UserInfoManager.getInstance().update(user);
			adapter = null;
			adapter = new PersonalInformationAdapter(this, user);
			listView.setAdapter(adapter);
			// Only the name and signature branches call BaiduMapActivity.isListViewChanged(true).
			BaiduMapActivity.isListViewChanged(true);
		} else if (requestCode == PHONE_EDIT && resultCode == PHONE_EDIT) {
			// nothing to update
		} else if (requestCode == SIGNATURE_EDIT
				&& resultCode == SIGNATURE_EDIT) {
			String signature = data.getExtras().getString(CODE);
			Log.i("LEO", "signature:" + signature);
			user.setSignature(signature);
			UserInfoManager.getInstance().update(user);
			adapter = null;
			adapter = new PersonalInformationAdapter(this, user);
			listView.setAdapter(adapter);
			BaiduMapActivity.isListViewChanged(true);
		} else if (requestCode == COM_AND_PRO && resultCode == COM_AND_PRO) {
			// This picker returns two extras under their own keys instead of under CODE.
			String company = data.getExtras().getString("company");
			String profession = data.getExtras().getString("profession");
			user.setCompany(company);
			user.setProfession(profession);
			UserInfoManager.getInstance().update(user);
			adapter = null;
			adapter = new PersonalInformationAdapter(this, user);
			listView.setAdapter(adapter);
		} else if (requestCode == INDUSTRY && resultCode == INDUSTRY) {
			String industry = data.getExtras().getString(CODE);
			user.setIndustry(industry);
			UserInfoManager.getInstance().update(user);
			adapter = null;
			adapter = new PersonalInformationAdapter(this, user);
			listView.setAdapter(adapter);
		} else if (requestCode == 4 && resultCode == 21) {
			// If no Intent comes back, nothing is changed. Otherwise the Terminal is stored as
			// "name:address", with its latitude and longitude as strings.
			if (data != null) {
				Terminal t = (Terminal) data.getExtras().getSerializable(CODE);
				user.setHomeAddress(t.getAddressName() + ":" + t.getAddress());
				user.setHomeLat(t.getPointLat() + "");
				user.setHomeLon(t.getPointLon() + "");
				UserInfoManager.getInstance().update(user);
				adapter = null;
				adapter = new PersonalInformationAdapter(this, user);
				listView.setAdapter(adapter);
			}
		} else if (requestCode == 5 && resultCode == 22) {
			if (data != null) {
				Terminal t = (Terminal) data.getExtras().getSerializable(CODE);
				user.setCompanyAddress(t.getAddressName() + ":" + t.getAddress());
				user.setCompanyLat(t.getPointLat() + "");
				user.setCompanyLon(t.getPointLon() + "");
				UserInfoManager.getInstance().update(user);
				adapter = null;
				adapter = new PersonalInformationAdapter(this, user);
				listView.setAdapter(adapter);
			}
		}
	}

	@Override
	protected void onResume() {
		// The soft keyboard is hidden before super.onResume runs, each time the screen comes back
		// to the front.
		FunUtils.hideInputs(this);
		super.onResume();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * The name is the quoted literal IMG, then the current time in the yyyyMMdd_HHmmss pattern,
	 * then ".jpg", using the default locale and time zone. It is called from the tempFile field
	 * initializer when the instance is built.
	 */
	private String getPhotoFileName() {
		Date date = new Date(System.currentTimeMillis());
		SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
		return dateFormat.format(date) + ".jpg";
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		Log.i("LEO", "touch.......");
		int action = event.getAction();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			Log.i("LEO", "touch..touch.....");
			break;
		case MotionEvent.ACTION_MOVE:
			break;
		case MotionEvent.ACTION_UP:
			Log.i("LEO", "touch..touch.....");
			break;
		default:
			break;
		}
		return false;
	}

	@Override
	public void onTouchModeChanged(boolean isInTouchMode) {
		Log.i("LEO", "touch.......");
	}

}
