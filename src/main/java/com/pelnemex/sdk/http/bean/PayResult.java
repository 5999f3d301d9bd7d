package com.pelnemex.sdk.http.bean;

/**
 * The outcome of a reported purchase: 1 when the server accepted it.
 */
public class PayResult {
    private int result;

    public int getResult() {
        return result;
    }
}
