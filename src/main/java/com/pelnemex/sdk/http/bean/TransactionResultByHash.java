package com.pelnemex.sdk.http.bean;

/**
 * One transaction on the chain; amount is decimal text, timestamp epoch seconds; status as an asset
 * record's (3 done).
 */
public class TransactionResultByHash {
    private String txHash;
    private long blockNumber;
    private String fromAddress;
    private String toAddress;
    private String amount;
    private String memo;
    private long timestamp;
    private int status;

    public String getTxHash() {
        return txHash;
    }

    public long getBlockNumber() {
        return blockNumber;
    }

    public String getFromAddress() {
        return fromAddress;
    }

    public String getToAddress() {
        return toAddress;
    }

    public String getAmount() {
        return amount;
    }

    public String getMemo() {
        return memo;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public int getStatus() {
        return status;
    }
}
