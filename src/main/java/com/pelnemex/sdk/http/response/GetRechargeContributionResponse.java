package com.pelnemex.sdk.http.response;

import com.misaza.time.wallet.basiclib.http.response.TimeBasicResponse;
import com.pelnemex.sdk.http.bean.ContributionConfig;

/**
 * Reply of time/getRechargeContributionConfig: thresholds are recharged amounts, and current
 * is today's recharge.
 */
public class GetRechargeContributionResponse extends TimeBasicResponse {
    private ContributionConfig data;

    public ContributionConfig getData() {
        return data;
    }
}
