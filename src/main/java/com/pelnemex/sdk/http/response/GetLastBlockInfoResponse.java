/*
 * Response type adding one LastBlockInfo payload; data stays null until setData assigns it.
 */
package com.pelnemex.sdk.http.response;

import com.misaza.time.wallet.basiclib.http.response.TimeBasicResponse;
import com.pelnemex.sdk.http.bean.LastBlockInfo;

/**
 * Time
 * 最新区块Response
 */
public class GetLastBlockInfoResponse extends TimeBasicResponse {
    private LastBlockInfo data;

    public LastBlockInfo getData() {
        return data;
    }

    public void setData(LastBlockInfo data) {
        this.data = data;
    }
}
