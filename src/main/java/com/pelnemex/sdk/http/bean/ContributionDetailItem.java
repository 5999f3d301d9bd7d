package com.pelnemex.sdk.http.bean;

/**
 * One row of the contribution ledger; operationTime is in epoch seconds.
 */
public class ContributionDetailItem {
    private String remark;
    private String operationTime;
    private String operationBalance;

    public String getRemark() {
        return remark;
    }

    public String getOperationTime() {
        return operationTime;
    }

    public String getOperationBalance() {
        return operationBalance;
    }
}
