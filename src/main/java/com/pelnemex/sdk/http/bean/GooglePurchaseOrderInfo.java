package com.pelnemex.sdk.http.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The purchase Google Play reports, read from its original JSON so that it can be sent on to the
 * server as JSON again.
 */
public class GooglePurchaseOrderInfo {
    private String orderId;
    private String packageName;
    private String productId;
    private long purchaseTime;
    private int purchaseState;
    private String developerPayload;
    private String purchaseToken;

    /**
     * Throws JSONException when originalJson is not a JSON object.
     */
    public GooglePurchaseOrderInfo(String originalJson) throws JSONException {
        JSONObject json = new JSONObject(originalJson);
        orderId = json.optString("orderId");
        packageName = json.optString("packageName");
        productId = json.optString("productId");
        purchaseTime = json.optLong("purchaseTime");
        purchaseState = json.optInt("purchaseState");
        developerPayload = json.optString("developerPayload");
        purchaseToken = json.optString("purchaseToken");
    }
}
