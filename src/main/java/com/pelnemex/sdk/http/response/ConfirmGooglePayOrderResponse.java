/*
 * Adds a PayResult payload, read into data, to the status fields of TimeBasicResponse.
 */
package com.pelnemex.sdk.http.response;

import com.misaza.time.wallet.basiclib.http.response.TimeBasicResponse;
import com.pelnemex.sdk.http.bean.PayResult;

/**
 * Reply of pay/savePayResult.
 */
public class ConfirmGooglePayOrderResponse extends TimeBasicResponse {
    private PayResult data;

    public PayResult getData() {
        return data;
    }
}
