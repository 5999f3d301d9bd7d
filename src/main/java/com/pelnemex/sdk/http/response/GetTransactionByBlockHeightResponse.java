/*
 * Response type adding one BlockHeightItem payload, held in data and exposed through a plain
 * getter and setter.
 */
package com.pelnemex.sdk.http.response;

import com.misaza.time.wallet.basiclib.http.response.TimeBasicResponse;
import com.pelnemex.sdk.http.bean.BlockHeightItem;

/**
 * Time
 * 区块查询
 */
public class GetTransactionByBlockHeightResponse extends TimeBasicResponse {
    /**
     * {@link BlockHeightItem}
     */
    private BlockHeightItem data;

    public BlockHeightItem getData() {
        return data;
    }

    public void setData(BlockHeightItem data) {
        this.data = data;
    }
}
