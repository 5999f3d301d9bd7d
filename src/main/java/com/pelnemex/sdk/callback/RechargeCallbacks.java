package com.pelnemex.sdk.callback;

/**
 * Today's contribution: a success or coded failure, and what the contribution screen is told.
 */
public interface RechargeCallbacks {

    interface RechargeViewCallback {
        void showDayContribution();
        void stopLoading();
        void showMessage(String message);
    }

    interface RechargeListener {
        interface RechargeResultListener {
            void onDayContributionSuccess();
            void onDayContributionFail(int code, String message);
        }
    }
}
