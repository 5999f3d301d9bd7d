package com.pelnemex.sdk.callback;

/**
 * Results come in two stages: a first success or failure, then completion or completion failure.
 */
public interface QueryCallbacks {

    interface QueryListener {
        interface QueryResultListener {
            void onSuccess();
            void onFailure(int code, String message);
            void onCompleted();
            void onCompletedFailure(int code, String message);
        }
    }

    interface QueryViewCallback {
        void onStart();
        void onMessage(String message);
        void onFinish();
    }
}
