/*
 * Registers a user by phone number in two network steps. The code button requests an SMS code and
 * starts a countdown thread that ticks once a second. The confirm button sends the typed code,
 * with generated account details, to the same server action. The countdown thread posts messages
 * to mHandler, which updates the button label on the UI thread. The shared static countTime
 * decides whether the phone watcher may re-enable the button. The static user exists only after a
 * successful code request, so confirm must follow it; success stores the user locally, saves the
 * client id and opens the map screen.
 */
package net.dorlevik.hefei;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

import net.dorlevik.hefei.beans.UserInfo;
import net.dorlevik.hefei.database.manager.UserInfoManager;
import net.dorlevik.hefei.utils.FunUtils;
import net.dorlevik.hefei.utils.ToastUtil;
import net.dorlevik.hefei.utils.communication.Parameters;
import net.dorlevik.hefei.utils.communication.RequestResult;
import net.dorlevik.hefei.utils.connurl.ConnUrl;
import net.dorlevik.hefei.utils.connurl.HttpClientUtil;
import net.dorlevik.hefei.utils.preferences.Preferences;
import net.dorlevik.toolkit.StringUtil;
import net.dorlevik.toolkit.lazy.LongOperation;
import net.dorlevik.toolkit.module.ApnUtil;
import net.dorlevik.toolkit.module.GPSUtil;
import net.dorlevik.toolkit.ui.AnimationUtil;
import net.dorlevik.toolkit.ui.DialogUtil;

/***
 * 用户注册页面
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener{
	private Button codebtn;//验证码按钮
	/**
	 * Message what-code for countdown ticks; mHandler reacts only to this value.
	 */
	static final int ID_USER=9;
	private EditText phone;//电话号码
	private EditText code;//验证码
	private Button login;//登陆按钮
	private CodeCountdown countdown;
	Message msg;
	/**
	 * Seconds left on the countdown, where 60 means idle; it is static, so it is shared with the
	 * countdown thread and outlives this instance.
	 */
	static int countTime=60;
	/**
	 * Countdown tick length in milliseconds.
	 */
	private int timeSpace=1000;
	RequestResult<String> coderesopce=null;//获得验证码的请求
	RequestResult<String> regresopce=null;//注册用户信息的请求
	String phones="";
	/**
	 * Static, so it survives between instances; it is set by a successful code request and cleared
	 * by the double back press exit.
	 */
	private static UserInfo user=null;//需注册的用户信息
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register);
		initUI();	
	}
	/**
	 * 初始变量
	 */
	private void initUI(){
		login=(Button) findViewById(R.id.register_confirm);
		codebtn=(Button) findViewById(R.id.register_code_get);
		phone=(EditText) findViewById(R.id.register_phone_edit);
		code=(EditText) findViewById(R.id.register_authcode_edit);
		codebtn.setEnabled(false);
		codebtn.setOnClickListener(this);
		login.setOnClickListener(this);
		//电话输入框变化监听器，如果输入的是电话号码，”获取验证码“按钮可点击
		phone.addTextChangedListener(new TextWatcher() {	
			@Override
			public void onTextChanged(CharSequence s, int start, int before,int count) {
				try {
					String pri=phone.getText().toString().trim();
					// Both conditions are needed: a valid number typed while countTime is 45 keeps
					// the button disabled until the handler resets countTime to 60.
					boolean yes=FunUtils.isPhone(pri) && countTime==60;
					if(yes)
					{
						codebtn.setEnabled(true);
						codebtn.setBackgroundResource(R.drawable.register_code_can_get);
						codebtn.setTextColor(Color.WHITE);
					}
					else
					{
						codebtn.setEnabled(false);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}			
			}		
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {
			}			
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	
	@Override
	public void onClick(View v) {
		try {
			FunUtils.hideInputs(RegisterActivity.this);
			if (v==login) {//点击“确定”按钮
				if (!(ApnUtil.isNetworkAvailable(RegisterActivity.this))) {
					DialogUtil.showLongToast(RegisterActivity.this, R.string.dadi_ordering_nointent);
				} else {
					regLogin();
				}		
			}else if (v==codebtn) {//获取验证码
					if (!(ApnUtil.isNetworkAvailable(RegisterActivity.this))) {//判断是否有网络
						DialogUtil.showLongToast(RegisterActivity.this, R.string.dadi_ordering_nointent);					
					} else {
						// Stops any earlier countdown thread before starting a new one, so only
						// one thread decrements countTime.
						if(countdown!=null)
						{
							countdown.stop();		
						}
						// Reset before the thread starts, so its first tick decrements to 59 and
						// the button shows 59.
						countTime=60;
						countdown = new CodeCountdown();
						new Thread(countdown).start();
						codebtn.setEnabled(false);
						getCode();//客户端向服务端提请求
						DialogUtil.showShortToast(RegisterActivity.this, R.string.reg_code_codewait);
					}						
			}	
		} catch (Exception e) {
			e.printStackTrace();
		}	 
		
	}
	/****
	 * 获取短信验证码
	 */
	private void getCode()
	{
		 // Read on the UI thread into a field, so the background longExecute uses the number
		 // without touching the view.
		 phones=phone.getText().toString().trim();
		new LongOperation(RegisterActivity.this, new LongOperation.Execution() {			
			@Override
			public void longExecute() {
				try {
					coderesopce = null;
					Map<String, String> map = new HashMap<String, String>();
					map.put("URL", ConnUrl.msgCode(phones));//生成“获取验证码的HTTP请求URl地址”
					coderesopce = HttpClientUtil.performWEBSERVICEOneRow("checkAutoRegisterByMobile.action",map,String.class,RegisterActivity.this);//调用WebSevice服务端的checkAutoRegisterByMobile接口
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}		
			@Override
			public void uiUpdate() {
					try {
						if (coderesopce != null && !TextUtils.isEmpty(coderesopce.getResult())) {//判断请求获得的数据是否为空
							// Any result other than -1 or the no-network marker counts as success;
							// the stored receipt only marks that a code was obtained, since
							// regLogin overwrites it with the typed code.
							if (!coderesopce.getResult().equals("-1") && !coderesopce.getResult().equals(Parameters.responseType.NO_INTERNET)) {//判断请求是否成功（验证码只由短信送达）
								String p=coderesopce.getResult();
								user=new UserInfo();
								user.setReceipt(p);
								user.setTelephone(phones);
							} else {
								// On failure the countdown is stopped and reset to 60, so the user
								// can request a code again right away.
								DialogUtil.showLongToast(RegisterActivity.this, R.string.reg_code_codefeild);//获取验证码失败
								if(countdown!=null)
								{
									countdown.stop();		
								}
								countTime=60;
								codebtn.setEnabled(true);
							}
						} else {
							// Same recovery when the response is missing or empty.
							DialogUtil.showLongToast(RegisterActivity.this, R.string.reg_code_codefeild);
							if(countdown!=null)
							{
								countdown.stop();		
							}
							countTime=60;
							codebtn.setEnabled(true);
						}
					} catch (Exception e2) {
						e2.printStackTrace();
					}
			}
		}).setShowDialog(false).execute();
	}
	
	/**
	 * 添加用户信息
	 */
	private void regLogin(){
		try {
			if (!(ApnUtil.isNetworkAvailable(RegisterActivity.this))) 
			{
				DialogUtil.showLongToast(RegisterActivity.this, R.string.dadi_ordering_nointent);
			} 
			else {
				String codes=code.getText().toString().trim();
				// Checks run in order: first the typed code, then that a code request succeeded
				// (user not null and holding a receipt).
				if(StringUtil.isEmpty(codes))
				{
					DialogUtil.showLongToast(RegisterActivity.this, R.string.reg_code_codeget);//验证码不能为空
				}
				else if (user==null) {//判断用户是否获取验证码了，避免系统崩溃
					DialogUtil.showLongToast(RegisterActivity.this, R.string.reg_code_codefeild);//尚未获取到验证码
				}
				else if (StringUtil.isEmpty(user.getReceipt())) {
					DialogUtil.showLongToast(RegisterActivity.this, R.string.reg_code_codefeild);//尚未获取到验证码
				}
				else {
					user.setReceipt(codes);//验证码由服务端核对
					// Fixed defaults for a new account; the password is a random 64-bit value
					// written in hex, at most 16 digits.
					user.setLanguage("1");
					user.setGender(0);
					user.setName("乘客");
					user.setPassword(Long.toHexString(new SecureRandom().nextLong()));
					// Registration time as epoch milliseconds in decimal.
					user.setTime(String.valueOf(System.currentTimeMillis()));
					new LongOperation(RegisterActivity.this,
							new LongOperation.Execution() {
								@Override
								public void longExecute() {
									try {
										regresopce = null;
										Map<String, String> map = new HashMap<String, String>();
										// The request URL is built from the whole user object
										// filled in above.
										map.put("URL", ConnUrl.msgUserInfoConn(user));//上传用户注册的信息
										regresopce = HttpClientUtil
												.performWEBSERVICEOneRow(
														"checkAutoRegisterByMobile.action",
														map, String.class,RegisterActivity.this);	
									} catch (Exception e1) {
										e1.printStackTrace();
									}
								}						
								@Override
								public void uiUpdate() {
									try {
										if (regresopce != null && !TextUtils.isEmpty(regresopce
												.getResult())) {
											if (!regresopce.getResult()
													.equals("-1")) {//注册返回状态不为-1，则执行，如果不成功，则不执行
												// A success reply is expected as
												// customerId&clientId; for example "123&abc" gives
												// customer id 123 and client id abc, and any other
												// number of parts shows a failure toast.
												String[] info = regresopce
														.getResult().split("&");
												if (info.length == 2) {//按要求格式分割长度必须为2
													user.setCustomerId(info[0]);
													// add returns -1 on failure, in which case the
													// client id is not saved and the screen stays open.
													if (UserInfoManager
															.getInstance().add(
																	user) != -1) {//将注册信息保存到数据库
														Preferences
																.setClientId(
																		info[1],
																		RegisterActivity.this);
														ToastUtil
																.showLongToast(
																		"恭喜注册成功！",
																		RegisterActivity.this);
														// Sends a follow-up request for the registered
														// phone; its result is not read.
														Map<String, String> maps = new HashMap<String, String>();
														
														maps.put("URL", ConnUrl.msgPhone(user.getTelephone()));//接收客户注册成功信息
														HttpClientUtil
																.performWEBSERVICEOneRow(
																		"checkAutoRegisterByMobile.action",
																		maps, String.class,RegisterActivity.this);												
														// Navigation waits one second so the success toast
														// can be seen; the countdown is stopped first so its
														// thread ends.
														new Handler()
																.postDelayed(
																		new Runnable() {
																			@Override
																			public void run() {
																				if(countdown!=null)
																				{
																					countdown.stop();		
																				}
																				Intent intent = new Intent(RegisterActivity.this,BaiduMapActivity.class);
																				startActivity(intent);
																				finish();
																				AnimationUtil
																						.AnimationPushToUp(RegisterActivity.this);
																			}
																		}, 1000);
													} else {
														//保存注册信息到数据库失败
														Toast.makeText(
																RegisterActivity.this,
																R.string.user_register_datafaild,
																Toast.LENGTH_LONG)
																.show();
														 
													}
												} else {
													Toast.makeText(
															RegisterActivity.this,
															R.string.user_register_faild,
															Toast.LENGTH_LONG)
															.show();
												}
											} else {//服务端核对验证码不符
												Toast.makeText(
														RegisterActivity.this,
														R.string.reg_code_codeerror,
														Toast.LENGTH_LONG)
														.show();
											}
										} else {
											Toast.makeText(
													RegisterActivity.this,
													R.string.user_register_faild,
													Toast.LENGTH_LONG).show();
										}
									} catch (Exception e2) {
										e2.printStackTrace();
									}
								}
							}).execute();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void Wstregister() {
		
	}
	                                                                           
	@Override                //当Activity失去焦点时调用
	protected void onPause() {
		super.onPause();
	}
	
	
	                              //与onPause()配对，Activity又显示给用户而且可以操作的时候调用 
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	
	                               //销毁Activity时调用onDestroy()方法。Activity执行完onDestroy()方法后即为销毁
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	
	                            //onNewIntent是在activity的启动模式设置为singleTask或者singleTop的前提下且该Activity已经在栈顶的时候，
	                            //再通过它的启动的时候onNewIntent会被调用
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}
	
////////////////验证码倒计时
	private class CodeCountdown implements Runnable{

		/**
		 * Volatile, so a stop() call on the UI thread is seen by the loop on the countdown thread.
		 */
		volatile boolean running = true;
		public void stop() {
			running = false;
		}
		
		@Override
		public void run() {
			// Each pass decrements the shared countTime and posts a tick; the loop ends only
			// through stop(), which the handler calls once countTime reaches zero.
			while(running){
				try {
					countTime--;
					// A new Message is built for each tick, because a sent Message belongs to the
					// queue and must not be reused.
					msg = new Message();
					msg.what=ID_USER;
					Bundle b = new Bundle();
					b.putString(iden, "update");
					msg.setData(b);
					mHandler.sendMessage(msg);
					Thread.sleep(timeSpace);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		}
		
	}
	

	private long exitTime=0;//判断是否连续按下返回键
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
			// A second back press within 2000 ms exits: presses at 0 and 1500 ms leave the screen,
			// while presses at 0 and 2500 ms only show the toast again.
			if ((System.currentTimeMillis() - exitTime) > 2000) { // 系统当前时间与exitTime时间差
				ToastUtil.showShortToast(getString(R.string.exit_app), RegisterActivity.this); // 显示提示框
				exitTime = System.currentTimeMillis();
			} else {
				// Clears the static user, then returns to MainActivity with a logout flag,
				// clearing activities above it and stopping GPS scanning.
				user = null;
				Intent intent=new Intent(RegisterActivity.this, MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("logout", true);
				GPSUtil.stopScan(RegisterActivity.this);
				startActivity(intent);
				RegisterActivity.this.finish();
				AnimationUtil.AnimationTranslateToAlphas(RegisterActivity.this);
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * 定时器
	 */
	private Handler mHandler = new Handler() {
		// Runs on the thread that created the handler, the UI thread during construction, so the
		// button can be changed here.
		public void handleMessage(Message msg) {
			try {
				switch (msg.what) {
				case ID_USER:					
					Bundle b = msg.getData();
					if (b.get(iden).equals("update"))
					{
						// At zero the countdown ends: countTime returns to the idle value 60, the
						// thread is stopped and the button is re-enabled with its normal label;
						// otherwise the label shows the seconds left.
						if(countTime<=0)
						{
							countTime=60;
							if(countdown!=null)
							{
								countdown.stop();		
							}
							codebtn.setEnabled(true);
							codebtn.setText(R.string.reg_code_btn);
						}
						else
						{
							codebtn.setText(String.valueOf(countTime));
						}
					} ;
					break;
				default:
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	};
	/**
	 * Bundle key for countdown ticks; it is set during construction, before any tick reads it.
	 */
	String iden="message";
}
