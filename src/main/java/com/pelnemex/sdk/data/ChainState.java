package com.pelnemex.sdk.data;

import com.pelnemex.sdk.http.bean.BlockHeightItem;
import com.pelnemex.sdk.http.bean.LastBlockInfo;
import com.pelnemex.sdk.http.bean.TransactionResultByHash;

import java.util.ArrayList;
import java.util.List;

/**
 * What the chain queries last returned, the record whose detail is open, and the query that the
 * next query screen is to run.
 */
public class ChainState {
    private Record currentRecord;
    private String queryKey;
    private boolean walletQuery;
    private boolean queryPending;
    private List<TransactionResultByHash> transactions = new ArrayList<>();
    private int size;
    private String balance;
    private TransactionResultByHash transaction;
    private BlockHeightItem block;
    private LastBlockInfo lastBlock;

    public void saveRecord(Record record) {
        currentRecord = record;
    }

    public Record getCurrentRecord() {
        return currentRecord;
    }

    /** A transaction hash or block height to look up; pending until a query screen runs it. */
    public void queryById(String id, boolean pending) {
        queryKey = id;
        walletQuery = false;
        queryPending = pending;
    }

    /** A wallet address whose transactions to list; pending until a query screen runs it. */
    public void queryByWallet(String address, boolean pending) {
        queryKey = address;
        walletQuery = true;
        queryPending = pending;
    }

    public String getQueryKey() {
        return queryKey;
    }

    public boolean isWalletQuery() {
        return walletQuery;
    }

    public boolean isQueryPending() {
        return queryPending;
    }

    public List<TransactionResultByHash> getTransactions() {
        return transactions;
    }

    public void setTransactions(List<TransactionResultByHash> transactions) {
        this.transactions = transactions == null ? new ArrayList<TransactionResultByHash>() : transactions;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public TransactionResultByHash getTransaction() {
        return transaction;
    }

    public void setTransaction(TransactionResultByHash transaction) {
        this.transaction = transaction;
        this.block = null;
    }

    public BlockHeightItem getBlock() {
        return block;
    }

    public void setBlock(BlockHeightItem block) {
        this.block = block;
        this.transaction = null;
    }

    public LastBlockInfo getLastBlock() {
        return lastBlock;
    }

    public void setLastBlock(LastBlockInfo lastBlock) {
        this.lastBlock = lastBlock;
    }

    public void clear() {
        transaction = null;
        block = null;
    }
}
