package com.pelnemex.sdk.http.response;

import com.misaza.time.wallet.basiclib.http.response.TimeBasicResponse;
import com.pelnemex.sdk.http.bean.LoginInfo;

/**
 * Reply of user/login, user/quickLogin and the bind.
 */
public class LoginResponse extends TimeBasicResponse {
    private LoginInfo data;

    public LoginInfo getData() {
        return data;
    }
}
