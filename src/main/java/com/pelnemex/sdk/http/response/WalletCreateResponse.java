/*
 * Response type adding one WalletBean payload; data stays null until setData assigns it.
 */
package com.pelnemex.sdk.http.response;

import com.misaza.time.wallet.basiclib.http.response.TimeBasicResponse;
import com.pelnemex.sdk.http.bean.WalletBean;

/**
 * Time
 * 钱包创建响应
 */
public class WalletCreateResponse extends TimeBasicResponse {
    private WalletBean data;

    public WalletBean getData() {
        return data;
    }

    public void setData(WalletBean data) {
        this.data = data;
    }
}
