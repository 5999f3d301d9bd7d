package com.pelnemex.sdk.callback;

/**
 * Binding a third-party account: the bind result with the new session, and what the bind screen
 * is told.
 */
public interface AuthCallbacks {
    interface AuthViewCallback {
        void showBindMessage(String msg);
        void onBindResult(boolean result);
    }

    interface LoginListener {
        interface TokenListener {
            void onBindSuccess(String token, String userId, String userName);
            void onBindFail(int code, String message);
        }
    }
}
