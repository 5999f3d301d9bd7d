package com.pelnemex.sdk.callback;

/**
 * Results come in four stages. The first three can each succeed or fail, and the fourth only
 * reports success.
 */
public interface WalletCallbacks {

    interface WalletListener {
        interface WalletResultListener {
            void onFirstSuccess();
            void onFirstFailure(int code, String errorMessage);
            void onSecondSuccess();
            void onSecondFailure(int code, String errorMessage);
            void onThirdSuccess();
            void onThirdFailure(int code, String errorMessage);
            void onFourthSuccess();
        }
    }

    interface WalletViewCallback {
        void onStart();
        void onMessage(String message);
        void onFinish();
        void onRetry();
        void onNext();
        void onCancel();
    }
}
