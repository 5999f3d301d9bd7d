package com.pelnemex.sdk.callback;

/**
 * Payment view show, message and hide, plus a success or coded failure.
 */
public interface PayCallbacks {

    interface PayViewCallback {
        void show();
        void showMessage(String message);
        void hide();
    }

    interface PayListener {
        interface PayResultListener {
            void onSuccess();
            void onFailure(int code, String message);
        }
    }
}
