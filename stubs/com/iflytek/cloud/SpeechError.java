/*
 * Stand-in for the iFlytek speech SDK (a cloud recogniser; not served by any registry), written from the
 * app's callers:
 * a recognition error, its code and description.
 */
package com.iflytek.cloud;

public class SpeechError extends Exception {
    private final int errorCode;

    public SpeechError(int errorCode, String description) {
        super(description);
        this.errorCode = errorCode;
    }

    public String getPlainDescription(boolean withCode) {
        return withCode ? getMessage() + " [" + errorCode + "]" : getMessage();
    }
}
