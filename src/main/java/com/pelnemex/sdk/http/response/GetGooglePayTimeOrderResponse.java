/*
 * Adds a TimeOrder payload, read into data, to the status fields of TimeBasicResponse.
 */
package com.pelnemex.sdk.http.response;

import com.misaza.time.wallet.basiclib.http.response.TimeBasicResponse;
import com.pelnemex.sdk.http.bean.TimeOrder;

/**
 * Reply of pay/createPayOrder.
 */
public class GetGooglePayTimeOrderResponse extends TimeBasicResponse {
    private TimeOrder data;

    public TimeOrder getData() {
        return data;
    }
}
