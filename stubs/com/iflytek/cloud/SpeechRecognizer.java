/*
 * Stand-in for the iFlytek speech SDK (a cloud recogniser; not served by any registry), written from the
 * app's callers:
 * the recogniser. It takes its parameters and reports a successful init (0) on the main looper;
 * the recognised text comes through RecognizerDialog.
 */
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class SpeechRecognizer {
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

    /**
     * Ignores key and value, unlike iFlytek's recogniser, which applies them to recognition.
     */
    public boolean setParameter(String key, String value) {
        return true;
    }

    public void cancel() {
    }

    public boolean destroy() {
        return true;
    }
}
