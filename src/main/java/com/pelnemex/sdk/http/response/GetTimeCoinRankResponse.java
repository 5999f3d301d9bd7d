/*
 * Response type adding one TimeCoinRank payload, held in data and exposed through a plain getter
 * and setter.
 */
package com.pelnemex.sdk.http.response;

import com.misaza.time.wallet.basiclib.http.response.TimeBasicResponse;
import com.pelnemex.sdk.http.bean.TimeCoinRank;

/**
 * Time
 * TimeCoin排行
 */
public class GetTimeCoinRankResponse extends TimeBasicResponse {
    /**
     * {@link TimeCoinRank}
     */
    private TimeCoinRank data;

    public TimeCoinRank getData() {
        return data;
    }

    public void setData(TimeCoinRank data) {
        this.data = data;
    }
}
