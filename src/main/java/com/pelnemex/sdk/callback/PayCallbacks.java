package com.pelnemex.sdk.callback;

/**
 * A page of asset records: a success or coded failure, and what the records screen is told.
 */
public interface PayCallbacks {

    interface PayViewCallback {
        void showData();
        void dismissLoading();
        void showNetworkError(String msg);
    }

    interface PayListener {
        interface PayResultListener {
            void onAssetsSuccess();
            void onAssetsFail(int code, String message);
        }
    }
}
