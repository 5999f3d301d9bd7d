package com.pelnemex.sdk.contract;

/**
 * The quick login's screen: the host activity, which shows the logging-in window while the saved
 * login is checked. onLoginResult(null) means success; any other value is the failure's message.
 */
public interface LoginContract {

    interface LoginPresenterView {
        void showLogin();
        void showVerification();
        void hideVerification();
        void refreshFloatPanel();
        void onLoginResult(String errorMessage);
        void showSuspendDialog(String reason);
    }
}
