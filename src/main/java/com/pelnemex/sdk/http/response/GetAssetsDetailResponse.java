/*
 * Response type whose only added state is an AssetDetail payload, read and replaced through
 * getData and setData.
 */
package com.pelnemex.sdk.http.response;

import com.misaza.time.wallet.basiclib.http.response.TimeBasicResponse;
import com.pelnemex.sdk.http.bean.AssetDetail;

/**
 * Time
 * 资产详情-响应
 */
public class GetAssetsDetailResponse extends TimeBasicResponse {
    /**
     * {@link AssetDetail}
     */
    private AssetDetail data;

    public AssetDetail getData() {
        return data;
    }

    public void setData(AssetDetail data) {
        this.data = data;
    }
}
