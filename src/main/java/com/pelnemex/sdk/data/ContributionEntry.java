package com.pelnemex.sdk.data;

/**
 * One row of the contribution ledger. The model numbers the rows of a page; nothing reads the
 * number, so it is not kept.
 */
public class ContributionEntry {
    private final String remark;
    private final String operationTime;
    private final String operationBalance;

    public ContributionEntry(int index, String remark, String operationTime, String operationBalance) {
        this.remark = remark;
        this.operationTime = operationTime;
        this.operationBalance = operationBalance;
    }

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
