package com.pelnemex.sdk.http.response;

import com.misaza.time.wallet.basiclib.http.response.TimeBasicResponse;

/**
 * Reply of wallet/eth/walletBalance: the balance as decimal text.
 */
public class GetWalletBalanceResponse extends TimeBasicResponse {
    private String data;

    public String getData() {
        return data;
    }
}
