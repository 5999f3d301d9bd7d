package com.misaza.time.wallet.basiclib.http.response;

/**
 * The envelope of every server reply: {"code":..,"msg":..,"data":..}. Each subclass declares its
 * own data field.
 */
public class TimeBasicResponse {
    public static final int CODE_SUCCESS = 200;

    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public boolean isSuccess() {
        return code == CODE_SUCCESS;
    }
}
