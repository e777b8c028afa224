/*
 * Shows a bundled help page. It reads the raw resource help into one string, URL-encodes it, and
 * loads it into a WebView set up for large single-column text with JavaScript enabled. The title
 * button and the back key both close the screen with a push-to-right animation.
 */
package net.dorlevik.hefei;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URLEncoder;

import net.dorlevik.toolkit.ui.AnimationUtil;

/**
 * @description 帮助
 */
public class HelpActivity extends BaseActivity {

    private Button cancle;// 返回
    private WebView info;
    String encoding = "UTF-8";
    String mimeType = "text/html";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_help);
        initUI();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initUI() {
        try {
            info = (WebView) findViewById(R.id.help_info);
            // The WebView is configured before localHtmlBlankSpace loads the content into it.
            info.getSettings().setDefaultTextEncodingName(encoding);
            info.getSettings().setBuiltInZoomControls(true);
            info.getSettings().setUseWideViewPort(true);
            info.getSettings().setJavaScriptEnabled(true);// 设置如果HTML页面上有JavaScript时，WebView能执行JS代码
            info.getSettings().setUseWideViewPort(true);
            info.getSettings().setLoadWithOverviewMode(true);
            info.getSettings().setLayoutAlgorithm(
                    WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            info.getSettings().setTextSize(WebSettings.TextSize.LARGEST);
            localHtmlBlankSpace();
            cancle = (Button) findViewById(R.id.title_cancle);
            cancle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HelpActivity.this.finish();
                    AnimationUtil.AnimationPushToRight(HelpActivity.this);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 读取本地html页面
     */
    private void localHtmlBlankSpace() {
        try {
            String data = "";
            InputStream is = null;
            try {
                is = getResources().openRawResource(R.raw.help);
                // InputStreamReader without a charset uses the platform default to decode the
                // resource.
                BufferedReader br = new BufferedReader(new InputStreamReader(is));
                String str;
                while ((str = br.readLine()) != null) {
                    // readLine strips line terminators, so lines "a" and "b" join as "ab"; empty
                    // lines add nothing.
                    data += str;
                    if (str.length() == 0) {        //如果是空行
                    }
                }
                br.close();
                is.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            info.loadData(URLEncoder.encode(data, encoding).replace("+", "%20"), mimeType, encoding);// 编码后输出到页面上（空格为%20，loadData不把+读作空格）
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            AnimationUtil.AnimationPushToRight(this);
        }
        // Returns false for every key, including back after finishing.
        return false;
    }
}
