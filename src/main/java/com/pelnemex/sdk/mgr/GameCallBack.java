/*
 * Single-method callback receiving an event code, one of the nine SDK_TYPE_ constants valued 0 to
 * 8, plus a data string.
 */
package com.pelnemex.sdk.mgr;

public interface GameCallBack {
    int SDK_TYPE_LOGIN = 0;
    int SDK_TYPE_LOGOUT = 1;
    int SDK_TYPE_PAY = 2;
    int SDK_TYPE_INIT = 3;
    int SDK_TYPE_EXIT_GAME = 4;
    int SDK_TYPE_CANCEL_EXIT_GAME = 5;
    int SDK_TYPE_CANCEL_PAY = 6;
    int SDK_TYPE_CANCEL_LOGIN = 7;
    int SDK_TYPE_BIND = 8;

    void callBack(int callbackType, String data);
}
