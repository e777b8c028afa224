/*
 * Stand-in for the iFlytek speech SDK (a cloud recogniser; not served by any registry), written from the
 * app's callers:
 * the recogniser. It keeps its parameters and reports a successful init (0) on the main looper;
 * the recognised text comes through RecognizerDialog.
 */
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class SpeechRecognizer {
    private final Map<String, String> params = new HashMap<String, String>();

    private SpeechRecognizer() {
    }

    public static SpeechRecognizer createRecognizer(Context context, final InitListener listener) {
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                public void run() {
                    listener.onInit(0);
                }
            });
        }
        return new SpeechRecognizer();
    }

    /** "params" with null clears them all; another key with null clears that one. */
    public boolean setParameter(String key, String value) {
        if ("params".equals(key) && value == null) {
            params.clear();
        } else if (value == null) {
            params.remove(key);
        } else {
            params.put(key, value);
        }
        return true;
    }

    public void cancel() {
    }

    public boolean destroy() {
        params.clear();
        return true;
    }
}
