package com.pelnemex.sdk.callback;

/**
 * Looking up one transaction by its hash, or one block by its height: the model's requests, their
 * results, and what the query screen is told.
 */
public interface TransactionByIdContract {

    interface TransactionByIdModel {
        void getTransactionByHash(String hash);
        void getTransactionByBlockHeight(String blockHeight, int type);

        interface TransactionByIdView {
            void onTransactionByHashSuccess();
            void onTransactionByHashFail(int code, String message);
            void onTransactionByBlockHeightSuccess();
            void onTransactionByBlockHeightFail(int code, String message);
        }
    }

    interface TransactionByIdViewCallback {
        void showLoading();
        void hideLoading();
        void showTransactionByHash();
        void showTransactionByBlockHeight();
        void showMessage(String message);
    }
}
