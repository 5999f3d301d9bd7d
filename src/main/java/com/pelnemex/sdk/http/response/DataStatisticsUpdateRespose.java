package com.pelnemex.sdk.http.response;

import com.misaza.time.wallet.basiclib.http.response.TimeBasicResponse;

/**
 * Reply of pushTracking: only the code and message.
 */
public class DataStatisticsUpdateRespose extends TimeBasicResponse {
}
