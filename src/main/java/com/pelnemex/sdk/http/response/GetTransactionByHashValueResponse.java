/*
 * Response type that adds a single TransactionResultByHash payload to TimeBasicResponse, exposed
 * through getData and setData.
 */
package com.pelnemex.sdk.http.response;

import com.misaza.time.wallet.basiclib.http.response.TimeBasicResponse;
import com.pelnemex.sdk.http.bean.TransactionResultByHash;

/**
 * Time
 * hash值查询
 */
public class GetTransactionByHashValueResponse extends TimeBasicResponse {
    /**
     * Hash query payload; null until set.
     */
    private TransactionResultByHash data;

    public TransactionResultByHash getData() {
        return data;
    }

    public void setData(TransactionResultByHash data) {
        this.data = data;
    }
}
