/*
 * Response type adding one DayContribution payload, held in data and exposed through a plain
 * getter and setter.
 */
package com.pelnemex.sdk.http.response;

import com.misaza.time.wallet.basiclib.http.response.TimeBasicResponse;
import com.pelnemex.sdk.http.bean.DayContribution;

/**
 * Time
 * 日贡献值-响应
 */
public class GetDayContributionResponse extends TimeBasicResponse {
    /**
     * {@link DayContribution}
     */
    private DayContribution data;

    public DayContribution getData() {
        return data;
    }

    public void setData(DayContribution data) {
        this.data = data;
    }
}
