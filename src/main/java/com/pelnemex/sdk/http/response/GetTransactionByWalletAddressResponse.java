/*
 * Response type adding one TransactionResultData payload through getData and setData.
 */
package com.pelnemex.sdk.http.response;

import com.misaza.time.wallet.basiclib.http.response.TimeBasicResponse;
import com.pelnemex.sdk.http.bean.TransactionResultData;

/**
 * Time
 * 钱包地址交易查询响应
 */
public class GetTransactionByWalletAddressResponse extends TimeBasicResponse {
    /**
     * Package-private rather than private, so classes in this package can read and write it
     * directly as well.
     */
    TransactionResultData data;
    public TransactionResultData getData() {
        return data;
    }

    public void setData(TransactionResultData data) {
        this.data = data;
    }
}
