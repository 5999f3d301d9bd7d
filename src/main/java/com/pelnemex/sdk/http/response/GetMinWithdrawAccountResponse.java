package com.pelnemex.sdk.http.response;

import com.misaza.time.wallet.basiclib.http.response.TimeBasicResponse;
import com.pelnemex.sdk.http.bean.MinWithdrawAmount;

/**
 * Time
 * 获取最小提现数量
 */
public class GetMinWithdrawAccountResponse extends TimeBasicResponse {
    /**
     * {@link MinWithdrawAmount}
     */
    private MinWithdrawAmount data;

    /**
     * Null until setData runs, so check first.
     */
    public MinWithdrawAmount getData() {
        return data;
    }

    public void setData(MinWithdrawAmount data) {
        this.data = data;
    }
}
