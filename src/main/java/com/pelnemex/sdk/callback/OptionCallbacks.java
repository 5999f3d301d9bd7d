package com.pelnemex.sdk.callback;

/**
 * The chain's newest block: the model's request, its result, and what the query screen is told.
 */
public interface OptionCallbacks {

    interface OptionListener {
        void getLastBlockInfo();

        interface OptionResultListener {
            void onLastBlockSuccess();
            void onLastBlockFail(int code, String message);
        }
    }

    interface OptionViewCallback {
        void showLoading();
        void hideLoading();
        void onLastBlockLoaded();
        void showError(String message);
    }
}
