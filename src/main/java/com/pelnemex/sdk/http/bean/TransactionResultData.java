package com.pelnemex.sdk.http.bean;

import java.util.List;

/**
 * One page of a wallet's transactions and their number in all.
 */
public class TransactionResultData {
    private List<TransactionResultByHash> list;
    private int size;

    public List<TransactionResultByHash> getList() {
        return list;
    }

    public int getSize() {
        return size;
    }
}
