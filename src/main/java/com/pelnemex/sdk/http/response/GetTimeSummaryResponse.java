/*
 * Response type that adds a single TimeSummary payload to TimeBasicResponse, exposed through a
 * plain getter and setter.
 */
package com.pelnemex.sdk.http.response;

import com.misaza.time.wallet.basiclib.http.response.TimeBasicResponse;
import com.pelnemex.sdk.http.bean.TimeSummary;

/**
 * Time
 * Time汇总
 */
public class GetTimeSummaryResponse extends TimeBasicResponse {
    /**
     * {@link TimeSummary}
     */
    private TimeSummary data;

    /**
     * Null until setData is called.
     */
    public TimeSummary getData() {
        return data;
    }

    public void setData(TimeSummary data) {
        this.data = data;
    }
}
