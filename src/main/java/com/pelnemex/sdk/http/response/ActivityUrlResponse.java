/*
 * Adds an ActivityUrl payload, read into data, to the status fields of TimeBasicResponse.
 */
package com.pelnemex.sdk.http.response;

import com.misaza.time.wallet.basiclib.http.response.TimeBasicResponse;
import com.pelnemex.sdk.http.bean.ActivityUrl;

/**
 * Reply of the activity URL request.
 */
public class ActivityUrlResponse extends TimeBasicResponse {
    private ActivityUrl data;

    public ActivityUrl getData() {
        return data;
    }
}
