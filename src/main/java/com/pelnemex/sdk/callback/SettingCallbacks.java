package com.pelnemex.sdk.callback;

/**
 * The user's info: the model's request, its result, and what the settings screen is told.
 */
public interface SettingCallbacks {

    interface SettingListener {
        void getUserInfo();

        interface SettingResultListener {
            void onUserInfoSuccess();
            void onUserInfoFail(int code, String message);
        }
    }

    interface SettingViewCallback {
        void refreshInfo();
        void hideLoading();
        void showNoNetwork();
        void showToast(String msg);
    }
}
