package com.pelnemex.sdk.callback;

/**
 * Recharge view show, message and hide, plus a success or coded failure.
 */
public interface RechargeCallbacks {

    interface RechargeViewCallback {
        void show();
        void showMessage(String message);
        void hide();
    }

    interface RechargeListener {
        interface RechargeResultListener {
            void onSuccess();
            void onFailure(int code, String message);
        }
    }
}
