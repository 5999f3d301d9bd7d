package com.pelnemex.sdk.callback;

/**
 * The option view adds onRetry to the usual start, message and finish.
 */
public interface OptionCallbacks {

    interface OptionListener {
        interface OptionResultListener {
            void onSuccess();
            void onFailure(int code, String message);
        }
    }

    interface OptionViewCallback {
        void onStart();
        void onMessage(String message);
        void onFinish();
        void onRetry();
    }
}
