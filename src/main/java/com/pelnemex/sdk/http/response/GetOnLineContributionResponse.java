package com.pelnemex.sdk.http.response;

import com.misaza.time.wallet.basiclib.http.response.TimeBasicResponse;
import com.pelnemex.sdk.http.bean.ContributionConfig;

/**
 * Reply of time/getOnlineContributionConfig: thresholds in minutes (daily) or hours
 * (accumulated), and today's online minutes.
 */
public class GetOnLineContributionResponse extends TimeBasicResponse {
    private ContributionConfig data;

    public ContributionConfig getData() {
        return data;
    }
}
