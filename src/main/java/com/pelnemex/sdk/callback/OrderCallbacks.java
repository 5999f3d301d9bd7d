package com.pelnemex.sdk.callback;

/**
 * Order view show, message and hide, plus a success or coded failure.
 */
public interface OrderCallbacks {

    interface OrderViewCallback {
        void show();

        void showMessage(String message);

        void hide();
    }

    interface OrderListener {
        interface OrderResultListener {
            void onSuccess();

            void onFailure(int code, String message);
        }
    }
}
