package com.pelnemex.sdk.util.googleutil;

import org.json.JSONException;
import org.json.JSONObject;

/** One product as Google Play describes it, parsed from its details JSON. */
public class ProductDetails {
    private final String sku;
    private final String price;
    private final String name;
    private final String currency;
    private final String json;

    ProductDetails(String jsonSkuDetails) throws JSONException {
        JSONObject o = new JSONObject(jsonSkuDetails);
        this.json = jsonSkuDetails;
        this.sku = o.optString("productId");
        this.price = o.optString("price");
        this.name = o.optString("title");
        this.currency = o.optString("price_currency_code");
    }

    String getSku() {
        return sku;
    }

    /** The formatted price, such as "$0.99". */
    public String getPrice() {
        return price;
    }

    /** The product's title. */
    public String getName() {
        return name;
    }

    /** The ISO 4217 currency code of the price, such as "USD". */
    public String getCurrency() {
        return currency;
    }

    @Override
    public String toString() {
        return "ProductDetails: " + json;
    }
}
