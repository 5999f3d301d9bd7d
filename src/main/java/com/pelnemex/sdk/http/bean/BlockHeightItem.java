/*
 * Holds one block and the hashes of its transactions. Nothing in this class sets the fields, so
 * they only receive values through deserialization.
 */
package com.pelnemex.sdk.http.bean;

/**
 * One block with the hashes of its transactions; timestamp is in epoch seconds.
 */
public class BlockHeightItem {
    private long blockNumber;
    private String blockHash;
    private String parentHash;
    private long timestamp;
    private int transactionCount;
    /**
     * Nothing here checks transactionCount against the length of this array.
     */
    private String[] transactions;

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

    public String[] getTransactions() {
        return transactions;
    }
}
