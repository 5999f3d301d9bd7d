package com.pelnemex.sdk.callback;

/**
 * Auth callbacks: a view result carrying an address, and a token listener.
 */
public interface AuthCallbacks {
    interface AuthViewCallback {
        void onSuccess(String address);
        void onResult(boolean success);
    }

    interface LoginListener {
        interface TokenListener {
            void onSuccess(String accessToken, String userInfo, String walletInfo);
            void onFailure(int code, String message);
        }
    }
}
