package com.pelnemex.sdk.http.bean;

/**
 * The server's order number for a Google Play purchase.
 */
public class TimeOrder {
    private String timeOrderId;

    public String getTimeOrderId() {
        return timeOrderId;
    }
}
