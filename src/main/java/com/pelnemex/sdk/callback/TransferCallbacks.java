package com.pelnemex.sdk.callback;

/**
 * onSuccessWithData carries a hash plus from and to values alongside the plain success.
 */
public interface TransferCallbacks {
    interface TransferListener {
        interface TransferResultListener {
            void onSuccess();
            void onSuccessWithData(String hash, String from, String to);
            void onFailure(int code, String message);
        }
    }

    interface TransferViewCallback {
        void onMessage(String message);
        void onError(String message);
    }
}
