package com.pelnemex.sdk.callback;

/**
 * Signing in: the model's requests, their results, and what the login screen is told.
 * onLoginResult(null) means success; any other value is the failure's message.
 */
public interface TransferCallbacks {
    interface TransferListener {
        void login(int loginType, String thirdToken, String gameId, String secret);
        void getActivityUrl();

        interface TransferResultListener {
            void onLoginSuccess(String token, String userId, String userName);
            void onLoginFail(int code, String message);
            void onActivityUrlReady();
        }
    }

    interface TransferViewCallback {
        void onLoginResult(String message);
        void onBindEmailRequired(String message);
    }
}
