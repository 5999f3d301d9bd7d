package com.pelnemex.sdk.data;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * One asset record: a reward (type 1), transfer (2), withdrawal (3) or recharge (4). Amounts
 * below zero left the account. The time is in epoch seconds. The block number and the large-amount
 * flag are not kept: nothing reads them.
 */
public class Record {
    private final String tradeId;
    private final String remark;
    private final String toWalletName;
    private final String operationTime;
    private final BigDecimal amount;
    private final int busType;
    private final String fromAddress;
    private final String toAddress;
    private final int txStatus;
    private final double txProgress;

    public Record(String tradeId, String remark, String toWalletName, String operationTime, String operationBalance,
                  int busType, String fromAddress, String toAddress, String blockNumber, int txStatus,
                  double txProgress, int isLarge) {
        this.tradeId = tradeId;
        this.remark = remark;
        this.toWalletName = toWalletName;
        this.operationTime = operationTime;
        this.amount = operationBalance == null || operationBalance.isEmpty() ? BigDecimal.ZERO : new BigDecimal(operationBalance);
        this.busType = busType;
        this.fromAddress = fromAddress;
        this.toAddress = toAddress;
        this.txStatus = txStatus;
        this.txProgress = txProgress;
    }

    public String getId() {
        return tradeId;
    }

    /** The name of the wallet a withdrawal went to. */
    public String getTitle() {
        return toWalletName;
    }

    /** The server's remark, shown for rewards and recharges. */
    public String getSubtitle() {
        return remark;
    }

    public String getTime() {
        return operationTime;
    }

    public String getDate() {
        try {
            return new SimpleDateFormat("yyyy.MM.dd HH:mm").format(new Date(Long.parseLong(operationTime) * 1000L));
        } catch (NumberFormatException e) {
            return operationTime;
        }
    }

    public BigDecimal getAmount() {
        return amount;
    }

    public int getType() {
        return busType;
    }

    /** The other side's address: the receiver of money that left, else the sender. */
    public String getWalletAddress() {
        return amount.signum() < 0 ? toAddress : fromAddress;
    }

    /** 0 waiting, 1 confirming, 2 failed, 3 done. */
    public int getStatus() {
        return txStatus;
    }

    public float getProgress() {
        return (float) txProgress;
    }
}
