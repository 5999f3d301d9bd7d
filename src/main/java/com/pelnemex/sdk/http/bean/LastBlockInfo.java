/*
 * Holds the newest block's header fields. These are the same fields as BlockHeightItem, minus the
 * transaction hashes.
 */
package com.pelnemex.sdk.http.bean;

/**
 * The newest block of the chain; timestamp is in epoch seconds.
 */
public class LastBlockInfo {
    private long blockNumber;
    private String blockHash;
    private String parentHash;
    private long timestamp;
    private int transactionCount;

    public long getBlockNumber() {
        return blockNumber;
    }

    public String getBlockHash() {
        return blockHash;
    }

    public String getParentHash() {
        return parentHash;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public int getTransactionCount() {
        return transactionCount;
    }
}
