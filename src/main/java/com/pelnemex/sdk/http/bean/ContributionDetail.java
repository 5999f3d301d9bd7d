package com.pelnemex.sdk.http.bean;

/**
 * One page of the contribution ledger and the number of rows in all.
 */
public class ContributionDetail {
    private int total;
    private ContributionDetailItem[] rows;

    public int getTotal() {
        return total;
    }

    public ContributionDetailItem[] getRows() {
        return rows;
    }
}
