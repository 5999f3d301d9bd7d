package com.pelnemex.sdk.callback;

/**
 * The home screen's figures: the summary, the available assets and the two rankings, each loaded
 * on its own, their results, and what the home screen is told.
 */
public interface WalletCallbacks {

    interface WalletListener {
        void getTimeSummary();
        void getAvailableAsset();
        void getContributionRank();
        void getTimeCoinRank();
        void getActivityUrl();

        interface WalletResultListener {
            void onTimeSummarySuccess();
            void onTimeSummaryFail(int code, String errorMessage);
            void onAvailableAssetSuccess();
            void onAvailableAssetFail(int code, String errorMessage);
            void onContributionRankSuccess();
            void onContributionRankFail(int code, String errorMessage);
            void onTimeCoinRankSuccess();
            void onTimeCoinRankFail(int code, String errorMessage);
        }
    }

    interface WalletViewCallback {
        void refreshAssetViews();
        void hideLoading();
        void showNoNetwork();
        void showToast(String message);
        void updateContributionRanking();
        void updateTmtRanking();
    }
}
