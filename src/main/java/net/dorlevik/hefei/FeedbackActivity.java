/*
 * Collects a feedback text of up to 50 characters, shows a live character count, and sends the
 * text with the stored user's telephone. The text watcher updates the counter and the confirm
 * button background on every edit. Confirm validates the text and requires a stored user before it
 * starts a LongOperation. longExecute builds the request URL and stores the reply in resopce;
 * uiUpdate then reads that field to choose a success or failure toast and clears the input on
 * success.
 */
package net.dorlevik.hefei;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import net.dorlevik.hefei.beans.UserInfo;
import net.dorlevik.hefei.database.manager.UserInfoManager;
import net.dorlevik.hefei.utils.DialogUtil;
import net.dorlevik.hefei.utils.FunUtils;
import net.dorlevik.hefei.utils.communication.Parameters;
import net.dorlevik.hefei.utils.communication.RequestResult;
import net.dorlevik.hefei.utils.connurl.ConnUrl;
import net.dorlevik.hefei.utils.connurl.HttpClientUtil;
import net.dorlevik.toolkit.StringUtil;
import net.dorlevik.toolkit.lazy.LongOperation;
import net.dorlevik.toolkit.ui.AnimationUtil;

/**
 * @description 反馈
 */
public class FeedbackActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "FeedbackActivity";
    private static final boolean DEBUG = true;

    private Button cancle, confirm;
    private EditText edit;
    private TextView text;//显示文字长度
    UserInfo userInfo;
    /**
     * Written by longExecute and read by uiUpdate. It is reset to null at the start of each send
     * so an earlier reply is never reused.
     */
    RequestResult<String> resopce = null;
    /**
     * Shared by the counter display and the length check in onClick.
     */
    private static final int contentLength = 50;//反馈内容最大长度50个字符
    /**
     * Kept as a field so the anonymous Execution can read the text being sent and clear it after
     * success.
     */
    private String content;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (DEBUG)
            Log.i("zhenlong", "oncreate(){}");
        super.setContentView(R.layout.activity_fb);
        if (DEBUG)
            Log.i("zhenlong", "1111111111111");
        initUI();
    }

    private void initUI() {
        cancle = (Button) findViewById(R.id.fb_cancel);
        edit = (EditText) findViewById(R.id.fb_code_edit);
        confirm = (Button) findViewById(R.id.fb_sure);
        if (DEBUG)
            Log.i("zhenlong", "1111111111111");
        text = (TextView) findViewById(R.id.fb_content_length);
        text.setText("0/" + contentLength);
        cancle.setOnClickListener(this);
        confirm.setOnClickListener(this);
        if (DEBUG)
            Log.i("zhenlong", "222222222222");
        edit.addTextChangedListener(new TextWatcher() {//输入框字数监听事件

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
                // Examples: 0 characters shows "0/50" with the default background, 12 shows
                // "12/50", and 63 shows "50/50" because remain is negative.
                int length = s.toString().length();
                // Any non-empty text switches to the clicked background; the empty case below
                // switches it back.
                if (length > 0) {
                    confirm.setBackgroundResource(R.drawable.feedback_btn_clicked);
                }
                int remain = contentLength - length;
                if (length == 0) {
                    text.setText("0/" + contentLength);
                    confirm.setBackgroundResource(R.drawable.feedback_btn_default);
                } else if (length > 0 && remain >= 0) {
                    text.setText(length + "/" + contentLength);
                } else if (length >= contentLength || remain <= 0) {
                    text.setText(contentLength + "/" + contentLength);
                }
            }
        });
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

    @Override
    public void onClick(View v) {
        try {
            if (v == cancle) {
                FunUtils.hideInputs(this);
                finish();
                AnimationUtil.AnimationPushToRight(this);
            } else if (v == confirm) {
                content = edit.getText().toString().trim();
                // Empty or whitespace-only text is ignored with no message.
                if (StringUtil.isEmpty(content)) {
                    return;
                } else {
                    // Length is measured after trimming, so 51 real characters trigger the
                    // too-long toast.
                    if (content.length() > contentLength) {
                        DialogUtil.showShortToast(this, R.string.fb_toolong);
                        return;
                    }
                    // The stored user's telephone is sent with the feedback, so without a user
                    // nothing is sent.
                    userInfo = UserInfoManager.getInstance().queryOnly();
                    if (userInfo == null) {
                        DialogUtil.showShortToast(this, R.string.fb_nouser);
                        return;
                    }
                    LongOperation op = new LongOperation(this, new LongOperation.Execution() {

                        @Override
                        public void longExecute() {
                            try {
                                resopce = null;
                                Map<String, String> map = new HashMap<String, String>();
                                // The full request URL travels in the map under the key "URL".
                                map.put("URL", ConnUrl.msgFeedBack(content, userInfo.getTelephone()));
                                resopce = HttpClientUtil.performWEBSERVICEOneRow("checkAutoRegisterByMobile.action", map, String.class, FeedbackActivity.this);
                                if (DEBUG)
                                    Log.i(TAG, "the feedbackcontent is:" + content);

                            } catch (Exception e) {
                                // A failure here leaves resopce null, which uiUpdate reports as
                                // failure.
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void uiUpdate() {
                            try {

                                if (resopce != null && !TextUtils.isEmpty(resopce.getResult())) {
                                    // "-1" or NO_INTERNET counts as failure; any other non-empty
                                    // reply counts as success, and clearing the text also resets
                                    // the counter through the watcher.
                                    if (resopce.getResult().equals("-1") || resopce.getResult().equals(Parameters.responseType.NO_INTERNET)) {
                                        DialogUtil.showLongToast(FeedbackActivity.this, R.string.fb_filed);
                                    } else {
                                        DialogUtil.showLongToast(FeedbackActivity.this, R.string.fb_success);
                                        content = "";
                                        edit.setText(content);
                                    }
                                } else {
                                    // A null or empty reply is treated as failure.
                                    DialogUtil.showLongToast(FeedbackActivity.this, R.string.fb_filed);
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    });
                    op.execute();
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
