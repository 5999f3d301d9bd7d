package com.pelnemex.sdk.callback;

import com.misaza.time.wallet.basiclib.data.LoginData;

public interface LoginCallbacks {
    /**
     * The presenter view also inherits onMessage and onError from the transfer view callback.
     */
    interface LoginPresenterView extends TransferCallbacks.TransferViewCallback {
        void onStart();
        void onRegister();
        void onForgetPassword();
        void onClose();
    }

    interface LoginViewCallback {
        void onLoginSuccess(LoginData data);
        void onLoginFailure();
    }
}
