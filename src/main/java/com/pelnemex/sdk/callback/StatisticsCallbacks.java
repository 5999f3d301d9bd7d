package com.pelnemex.sdk.callback;

/**
 * Uploading the tracked events: the server's code on success, or a code and message on failure.
 */
public interface StatisticsCallbacks {

    interface StatisticsListener {
        interface StatisticsCallback {
            void onSuccess(int code);
            void onFailed(int code, String message);
        }
    }
}
