package com.pelnemex.sdk.callback;

import com.misaza.time.wallet.basiclib.data.LoginData;

public interface LoginCallbacks {
    /**
     * What the host activity asks of the quick login: sign in with the saved login, or give it up.
     */
    interface LoginViewCallback {
        void quickLogin(LoginData loginData);
        void cancelQuickLogin();
    }
}
