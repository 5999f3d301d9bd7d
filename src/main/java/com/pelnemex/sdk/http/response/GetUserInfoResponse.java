/*
 * Adds a UserInfo payload, read into data, to the status fields of TimeBasicResponse.
 */
package com.pelnemex.sdk.http.response;

import com.misaza.time.wallet.basiclib.http.response.TimeBasicResponse;
import com.pelnemex.sdk.http.bean.UserInfo;

/**
 * Reply of user/showUserInfoForConfig.
 */
public class GetUserInfoResponse extends TimeBasicResponse {
    private UserInfo data;

    public UserInfo getData() {
        return data;
    }
}
