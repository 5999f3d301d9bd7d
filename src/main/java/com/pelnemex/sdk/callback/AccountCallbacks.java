package com.pelnemex.sdk.callback;

/**
 * onEnabled passes a boolean state to the view. Results come in two stages, success and then
 * completion.
 */
public interface AccountCallbacks {
    interface AccountViewCallback {
        void onStart();
        void onMessage(String message);
        void onEnabled(boolean enable);
        void onFinish();
    }

    interface AccountListener {
        interface AccountResultListener {
            void onSuccess();
            void onFailure(int code, String message);
            void onCompleted();
            void onCompletedFailure(int code, String message);
        }
    }
}
