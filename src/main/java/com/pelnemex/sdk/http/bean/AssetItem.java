package com.pelnemex.sdk.http.bean;

/**
 * One asset record. operationTime is in epoch seconds and operationBalance is decimal text, below zero
 * for money that left. busType: 1 reward, 2 transfer out, 3 withdrawal, 4 recharge. txStatus: 0 waiting,
 * 1 confirming, 2 failed, 3 done; txProgress runs from 0 to 1.
 */
public class AssetItem {
    private String tradeId;
    private String remark;
    private String toWalletName;
    private String operationTime;
    private String operationBalance;
    private int busType;
    private String fromAddress;
    private String toAddress;
    private String blockNumber;
    private int txStatus;
    private double txProgress;
    private int isLarge;

    public String getTradeId() {
        return tradeId;
    }

    public String getRemark() {
        return remark;
    }

    public String getToWalletName() {
        return toWalletName;
    }

    public String getOperationTime() {
        return operationTime;
    }

    public String getOperationBalance() {
        return operationBalance;
    }

    public int getBusType() {
        return busType;
    }

    public String getFromAddress() {
        return fromAddress;
    }

    public String getToAddress() {
        return toAddress;
    }

    public String getBlockNumber() {
        return blockNumber;
    }

    public int getTxStatus() {
        return txStatus;
    }

    public double getTxProgress() {
        return txProgress;
    }

    public int getIsLarge() {
        return isLarge;
    }
}
