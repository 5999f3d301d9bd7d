package com.pelnemex.sdk.callback;

/**
 * A page of the contribution ledger: a success or coded failure, and what the ledger screen is
 * told.
 */
public interface OrderCallbacks {

    interface OrderViewCallback {
        void showContributionDetail();

        void stopLoading();

        void showMessage(String message);
    }

    interface OrderListener {
        interface OrderResultListener {
            void onContributionSuccess();

            void onContributionFail(int code, String message);
        }
    }
}
