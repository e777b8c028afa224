/*
 * Stand-in for the iFlytek speech SDK (a cloud recogniser; not served by any registry), written from the
 * app's callers:
 * the listener of the init, 0 being success.
 */
package com.iflytek.cloud;

public interface InitListener {
    void onInit(int code);
}
