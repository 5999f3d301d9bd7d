package com.pelnemex.sdk.util.googleutil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One in-app purchase as Google Play reports it: the purchase JSON exactly as signed, and its
 * signature.
 */
public class Purchase {
    private final String originalJson;
    private final String signature;
    private final String sku;
    private final String developerPayload;
    private final String token;

    public Purchase(String jsonPurchaseInfo, String signature) throws JSONException {
        JSONObject o = new JSONObject(jsonPurchaseInfo);
        this.originalJson = jsonPurchaseInfo;
        this.signature = signature;
        this.sku = o.optString("productId");
        this.developerPayload = o.optString("developerPayload");
        this.token = o.optString("token", o.optString("purchaseToken"));
    }

    public String getOriginalJson() {
        return originalJson;
    }

    public String getSignature() {
        return signature;
    }

    /** The product id (sku) bought. */
    public String getSku() {
        return sku;
    }

    /** The payload passed when the purchase was launched (here the server order id). */
    public String getDeveloperPayload() {
        return developerPayload;
    }

    /** The token that consumes this purchase. */
    String getToken() {
        return token;
    }

    @Override
    public String toString() {
        return "Purchase(" + sku + "): " + originalJson;
    }
}
