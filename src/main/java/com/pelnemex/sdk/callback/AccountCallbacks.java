package com.pelnemex.sdk.callback;

/**
 * Setting and changing the trade password: the model's requests, their results, and what the
 * screen is told. onPasswordResult is true after a set and false after a change.
 */
public interface AccountCallbacks {
    interface AccountViewCallback {
        void showWaiting();
        void hideLoading();
        void showError(String msg);
        void onPasswordResult(boolean result);
    }

    interface AccountListener {
        void setTradeKey();
        void resetTradeKey();

        interface AccountResultListener {
            void onSetTradeKeySuccess();
            void onSetTradeKeyFail(int code, String message);
            void onResetTradeKeySuccess();
            void onResetTradeKeyFail(int code, String message);
        }
    }
}
