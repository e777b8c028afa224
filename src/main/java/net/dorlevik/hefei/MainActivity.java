/*
 * Start screen. It checks the city version and downloads the city list in the background when the
 * server reply is empty or "-1". If an order is ongoing, it restarts OrderStateService for that
 * order. After two seconds it opens BaiduMapActivity when the stored user has a telephone and a
 * client id, and RegisterActivity otherwise. When launched with the logout extra set to true, it
 * instead finishes and kills its own process, and onResume repeats that.
 */
package net.dorlevik.hefei;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

import net.dorlevik.hefei.beans.Order;
import net.dorlevik.hefei.beans.UserInfo;
import net.dorlevik.hefei.beans.status.AppStatus;
import net.dorlevik.hefei.database.manager.OrderManager;
import net.dorlevik.hefei.database.manager.UserInfoManager;
import net.dorlevik.hefei.service.OrderStateService;
import net.dorlevik.hefei.utils.city.Paramater;
import net.dorlevik.hefei.utils.city.VersionUpdate;
import net.dorlevik.hefei.utils.communication.RequestResult;
import net.dorlevik.hefei.utils.connurl.ConnUrl;
import net.dorlevik.hefei.utils.connurl.HttpClientUtil;
import net.dorlevik.hefei.utils.encrypt.Encrypt;
import net.dorlevik.hefei.utils.preferences.Preferences;
import net.dorlevik.toolkit.FileUtil;
import net.dorlevik.hefei.utils.HttpDownLoader;
import net.dorlevik.toolkit.StringUtil;
import net.dorlevik.toolkit.lazy.LongOperation;
import net.dorlevik.toolkit.module.GPSUtil;
import net.dorlevik.toolkit.ui.AnimationUtil;

/**
 * @description 启动页面
 */
public class MainActivity extends BaseActivity {


    /**
     * Read from the launch intent in initUI and checked again in onResume.
     */
    private boolean logout = false;

    /**
     * Set by longExecute and read in the same method to decide whether to download.
     */
    RequestResult<String> resopce = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.main);
        StaticValues.context = this;

        initUI();

        // An ongoing order sets the app status to CAR_BIDDED and passes its order id to the
        // service under the "dorlevik" extra.
        Order order = OrderManager.getInstance().queryOnGoingCommonOrder();
        if (order != null) {
            app.status = AppStatus.CAR_BIDDED;
            Intent i = new Intent(this, OrderStateService.class);
            Log.i("zhenlong", "now have a order is running");
            i.putExtra("dorlevik", order.getOrderid());
            startService(i);
        }

        String jiami;
        try {
            jiami = Encrypt.decryptDes("76d37fec467f5d06");
            System.out.println(jiami);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initUI() {
        // The city request and download run only when checkUpdate returns true; getCityList(true)
        // is called first.
        if (VersionUpdate.getInstance().checkUpdate(this)) {//判断城市版本
            VersionUpdate.getInstance().getCityList(true);
            LongOperation op = new LongOperation(this, new LongOperation.Execution() {

                @Override
                public void longExecute() {
                    try {
                        Map<String, String> map = new HashMap<String, String>();
                        map.put("URL", ConnUrl.msgCityVersion(VersionUpdate.cityVersions.getVersion()));
                        resopce = HttpClientUtil.performWEBSERVICEOneRow("city.action", map, String.class, MainActivity.this);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        // An empty result and "-1" both download citylistfile.eg into the Dadi
                        // folder; any other reply downloads nothing.
                        if (StringUtil.isEmpty(resopce.getResult())) {
                            HttpDownLoader.getInstance().downLoadFile(Paramater.CITY_VERSION_URL, FileUtil.getFolder("Dadi").getAbsolutePath(), "citylistfile.eg");
                        } else if (resopce.getResult().equals("-1")) {
                            HttpDownLoader.getInstance().downLoadFile(Paramater.CITY_VERSION_URL, FileUtil.getFolder("Dadi").getAbsolutePath(), "citylistfile.eg");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void uiUpdate() {
                }
            });
            // Runs without a progress dialog; uiUpdate is empty, so the splash screen does not
            // wait for this work.
            op.setShowDialog(false).execute();
        }
        logout = getIntent().getBooleanExtra("logout", false);
        if (!logout) {
            GPSUtil.openGPS(true, this);
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Log.i("zhenlong", "is registered");
                    UserInfo u = UserInfoManager.getInstance().queryOnly();
                    if (u != null)
                        Log.i("zhenlong", u.toString());
                    // Both a non-empty telephone and a non-empty client id are needed. A user with
                    // a telephone but no client id still goes to registration.
                    boolean registered = false;
                    if (u != null && !TextUtils.isEmpty(u.getTelephone())) {
                        String clientid = Preferences.getClientId(MainActivity.this);
                        if (!StringUtil.isEmpty(clientid)) {
                            registered = true;
                        }
                    }
                    if (registered) {
                        startActivity(new Intent(MainActivity.this, BaiduMapActivity.class));
                        AnimationUtil.AnimationZoom(MainActivity.this);
                        MainActivity.this.finish();
                    } else {
                        startActivity(new Intent(MainActivity.this, RegisterActivity.class));
                        AnimationUtil.AnimationPushToLeft(MainActivity.this);
                        MainActivity.this.finish();
                    }
                }
            }, 2000);
        } else {
            // On logout the process is killed at once, with no routing and no GPS request.
            this.finish();
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            if (logout) {
                // Clears the flag before finishing and killing the process.
                logout = false;
                this.finish();
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
