/*
 * About screen that shows the installed version name and offers a close button, a dial action and
 * a website link. The link starts a background thread that requests a page and, when it answers,
 * opens a browser view. Failures reach the UI through a static Handler that shows a toast. The
 * static instance field holds the most recently created activity, so that Handler has a context
 * for its toast.
 */
package net.dorlevik.hefei;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import net.dorlevik.toolkit.ui.AnimationUtil;

public class DorlevikActivity extends Activity {
	static DorlevikActivity instance;
	private Button cancle;// 获取关闭按钮
	private TextView phone;
	private TextView web;
	private TextView version;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		setContentView(R.layout.activity_aboutus);
		cancle = (Button) findViewById(R.id.title_cancle);// 获取控件
		phone = (TextView) findViewById(R.id.about_phone);
		web = (TextView) findViewById(R.id.about_web);
		version = (TextView) findViewById(R.id.about_version);

		// 获取软件版本号，对应AndroidManifest.xml下android:versionName
		String appVersion = "";
		// If the package lookup fails, the version label keeps the empty string.
		PackageManager manager = this.getPackageManager();
		try {
			PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
			appVersion = info.versionName;
			Log.i("tracer---appVersion", "appVersion" + appVersion);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		cancle.setOnClickListener(new View.OnClickListener() {
			// 设置关闭按钮监听
			@Override
			public void onClick(View v) {
				DorlevikActivity.this.finish();
			}
		});

		phone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The CALL action dials directly instead of opening the dialer, so it needs the
				// call-phone permission.
				Intent phoneIntent = new Intent("android.intent.action.CALL",
						Uri.parse("tel:95128"));
				DorlevikActivity.this.startActivity(phoneIntent);

			}
		});

		web.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Check the website is reachable before opening the browser
				Thread t = new Thread() {
					public void run() {
						// The host comes from the hefei.web system property, with a built-in
						// default when the property is unset.
						String path = "http://" + System.getProperty("hefei.web", "www.taxi-service.example");
						Log.i("tracer----", "path" + path);
						try {
							URL url = new URL(path);
							Log.i("tracer----", "p1111111" + url);
							HttpURLConnection conn = (HttpURLConnection) url
									.openConnection();
							conn.setRequestMethod("GET");
							// Connect and read each time out after 5000 ms; a timeout ends in the
							// catch below and a failure toast.
							conn.setConnectTimeout(5000);
							conn.setReadTimeout(5000);
							conn.connect();
							Log.i("tracer------", "11111111--" + conn);
							// Only HTTP 200 sends message 1 and opens the browser. Any other
							// status, or a failed connection, sends 0, which shows a failure toast.
							if (conn.getResponseCode() == 200) {

								InputStream is = conn.getInputStream();
								Log.i("tracer----", "is-----" + is);

								Message msg = new Message();
								msg.what = 1;
								Log.i("tracer----", "msg------" + msg);
								handler.sendMessage(msg);

								Uri uri = Uri.parse("http://www.baidu.com");
								Log.i("tracer----", "uri" + uri);
								Intent it = new Intent(Intent.ACTION_VIEW, uri);
								DorlevikActivity.this.startActivity(it);
								Log.i("tracer-----", "it" + it);

							} else {

								Message msg = handler.obtainMessage();
								msg.what = 0;

								handler.sendMessage(msg);

							}
							conn.disconnect();

						} catch (Exception e) {
							e.printStackTrace();
							Log.i("tracer----", "11111qqqqq" + e);
							handler.sendEmptyMessage(0);
						}

					}

				};

				t.start();
				Log.i("tracer----", "qqqqqqqqq" + t);

			}
		});
		version.setText(appVersion);
	}

	static Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Only what 0 is handled, with a failure toast; the 1 sent on success matches no case.
			switch (msg.what) {

			case 0:
				Toast.makeText(instance, "请求失败", Toast.LENGTH_SHORT).show();
				break;

			}

		}

	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the screen with the push-right transition, and every key, back or not,
		// returns false.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			DorlevikActivity.this.finish();
			AnimationUtil.AnimationPushToRight(this);
			return false;
		}
		return false;
	}

}
