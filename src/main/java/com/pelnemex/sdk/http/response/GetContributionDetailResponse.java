/*
 * Response type adding one ContributionDetail payload, held in data and exposed through a plain
 * getter and setter.
 */
package com.pelnemex.sdk.http.response;

import com.misaza.time.wallet.basiclib.http.response.TimeBasicResponse;
import com.pelnemex.sdk.http.bean.ContributionDetail;

/**
 * Time
 * 贡献值-流水
 */
public class GetContributionDetailResponse extends TimeBasicResponse {
    /**
     * {@link ContributionDetail}
     */
    private ContributionDetail data;

    public ContributionDetail getData() {
        return data;
    }

    public void setData(ContributionDetail data) {
        this.data = data;
    }
}
