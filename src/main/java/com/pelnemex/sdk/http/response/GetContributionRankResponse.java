/*
 * Response type adding one ConTributionRank payload, held in data and exposed through a plain
 * getter and setter.
 */
package com.pelnemex.sdk.http.response;

import com.misaza.time.wallet.basiclib.http.response.TimeBasicResponse;
import com.pelnemex.sdk.http.bean.ConTributionRank;

/**
 * Time
 * 贡献值排行
 */
public class GetContributionRankResponse extends TimeBasicResponse {
    /**
     * {@link ConTributionRank}
     */
    private ConTributionRank data;

    public ConTributionRank getData() {
        return data;
    }

    public void setData(ConTributionRank data) {
        this.data = data;
    }
}
