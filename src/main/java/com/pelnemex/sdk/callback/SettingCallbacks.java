package com.pelnemex.sdk.callback;

/**
 * The setting view adds onRetry to the usual start, message and finish.
 */
public interface SettingCallbacks {

    interface SettingListener {
        interface SettingResultListener {
            void onSuccess();
            void onFailure(int code, String message);
        }
    }

    interface SettingViewCallback {
        void onStart();
        void onMessage(String message);
        void onFinish();
        void onRetry();
    }
}
