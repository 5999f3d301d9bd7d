package com.pelnemex.sdk.data;

/**
 * One row of the contribution ledger.
 */
public class ContributionEntry {
    private final int index;
    private final String remark;
    private final String operationTime;
    private final String operationBalance;

    public ContributionEntry(int index, String remark, String operationTime, String operationBalance) {
        this.index = index;
        this.remark = remark;
        this.operationTime = operationTime;
        this.operationBalance = operationBalance;
    }

    public int getIndex() {
        return index;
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
