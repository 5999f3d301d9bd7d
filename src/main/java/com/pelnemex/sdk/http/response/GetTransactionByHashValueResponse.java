package com.pelnemex.sdk.http.response;

import com.misaza.time.wallet.basiclib.http.response.TimeBasicResponse;
import com.pelnemex.sdk.http.bean.TransactionResultByHash;

/**
 * Time
 * hash值查询
 */
public class GetTransactionByHashValueResponse extends TimeBasicResponse {
    /**
     * Hash query payload; the qualified type in the accessors is this same class.
     */
    private TransactionResultByHash data;

    public com.pelnemex.sdk.http.bean.TransactionResultByHash getData() {
        return data;
    }

    public void setData(com.pelnemex.sdk.http.bean.TransactionResultByHash data) {
        this.data = data;
    }
}
