/*
 * Adds a PayProduct payload, read into data, to the status fields of TimeBasicResponse.
 */
package com.pelnemex.sdk.http.response;

import com.misaza.time.wallet.basiclib.http.response.TimeBasicResponse;
import com.pelnemex.sdk.http.bean.PayProduct;

/**
 * Reply of pay/getPayProduct.
 */
public class GetGoogleProductIdResponse extends TimeBasicResponse {
    private PayProduct data;

    public PayProduct getData() {
        return data;
    }
}
