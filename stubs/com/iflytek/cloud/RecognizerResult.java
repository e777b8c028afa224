/*
 * Stand-in for the iFlytek speech SDK (a cloud recogniser; not served by any registry), written from the
 * app's callers:
 * a recognition result, the iFlytek result JSON.
 */
package com.iflytek.cloud;

public class RecognizerResult {
    private final String json;

    public RecognizerResult(String json) {
        this.json = json;
    }

    public String getResultString() {
        return json;
    }
}
