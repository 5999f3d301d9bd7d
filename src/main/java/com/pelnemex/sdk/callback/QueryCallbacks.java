package com.pelnemex.sdk.callback;

/**
 * A wallet's transactions and balance: the model's requests, their results, and what the wallet
 * screens are told.
 */
public interface QueryCallbacks {

    interface QueryListener {
        void getTransactionByWalletAddress(String address, String status, int page);
        void getWalletBance(String tokenType, String walletAddress, String chainId);

        interface QueryResultListener {
            void onTransactionListSuccess();
            void onTransactionListFail(int code, String message);
            void onWalletBalanceSuccess();
            void onWalletBalanceFail(int code, String message);
        }
    }

    interface QueryViewCallback {
        void showTransactionList();
        void showWalletBalance();
        void showMessage(String message);
    }
}
