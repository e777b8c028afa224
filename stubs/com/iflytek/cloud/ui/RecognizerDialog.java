/*
 * Stand-in for the iFlytek speech SDK (a cloud recogniser; not served by any registry), written from the
 * app's callers:
 * the listening dialog, which shows nothing. show() takes what was "said" from the system property
 * iflytek.text and hands it to the listener on the main looper as iFlytek results: the text
 * ({"sn":1,"ls":false,"ws":[{"cw":[{"w":text}]}]}), then the closing result (sn 2, ls true, no words).
 * With the property unset it reports an error (code 1, nothing to hear); set but blank, the results hold no words.
 */
package com.iflytek.cloud.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecognizerDialog {
    private final Handler main = new Handler(Looper.getMainLooper());
    private RecognizerDialogListener listener;

    public RecognizerDialog(Context context, final InitListener initListener) {
        if (initListener != null) {
            main.post(new Runnable() {
                public void run() {
                    initListener.onInit(0);
                }
            });
        }
    }

    public void setListener(RecognizerDialogListener listener) {
        this.listener = listener;
    }

    public void show() {
        final String text = System.getProperty("iflytek.text");
        final RecognizerDialogListener l = listener;
        main.post(new Runnable() {
            public void run() {
                if (l == null) {
                    return;
                }
                if (text == null) {
                    l.onError(new SpeechError(1, "iflytek.text 未设置"));
                    return;
                }
                l.onResult(new RecognizerResult(result(1, false, text.trim())), false);
                l.onResult(new RecognizerResult(result(2, true, null)), true);
            }
        });
    }

    private static String result(int sn, boolean last, String text) {
        try {
            JSONArray ws = new JSONArray();
            if (text != null) {
                JSONArray cw = new JSONArray().put(new JSONObject().put("w", text));
                ws.put(new JSONObject().put("cw", cw));
            }
            return new JSONObject().put("sn", sn).put("ls", last).put("ws", ws).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
