/*
 * Response type adding one TempLoginData payload through getData and setData.
 */
package com.pelnemex.sdk.http.response;

import com.misaza.time.wallet.basiclib.http.response.TimeBasicResponse;
import com.pelnemex.sdk.http.bean.TempLoginData;

public class TempLoginResponse extends TimeBasicResponse {
    private TempLoginData data;

    public TempLoginData getData() {
        return data;
    }

    public void setData(TempLoginData data) {
        this.data = data;
    }
}
