package com.pelnemex.sdk.http.response;

import com.misaza.time.wallet.basiclib.http.response.TimeBasicResponse;

/**
 * Reply of time/getAvailableAssets: the game assets the user may withdraw.
 */
public class GetAvailableAssetResponse extends TimeBasicResponse {
    private double data;

    public double getData() {
        return data;
    }
}
