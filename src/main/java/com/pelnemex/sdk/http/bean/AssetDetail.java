package com.pelnemex.sdk.http.bean;

/**
 * One page of asset records and the number of records in all.
 */
public class AssetDetail {
    private int total;
    private AssetItem[] rows;

    public int getTotal() {
        return total;
    }

    public AssetItem[] getRows() {
        return rows;
    }
}
