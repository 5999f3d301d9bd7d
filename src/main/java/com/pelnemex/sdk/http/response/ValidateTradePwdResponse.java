package com.pelnemex.sdk.http.response;

import com.misaza.time.wallet.basiclib.http.response.TimeBasicResponse;

/**
 * Reply of user/validateTradePwd: only the code and message.
 */
public class ValidateTradePwdResponse extends TimeBasicResponse {
}
