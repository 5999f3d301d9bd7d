package com.pelnemex.sdk.callback;

import com.pelnemex.sdk.http.response.GetRechargeContributionResponse;

/**
 * The recharge contribution rules: the listener and the screen both receive the whole response, or
 * an error code and message.
 */
public interface RechargeContributionCallbacks {

    interface RechargeContributionViewCallback {
        void showRechargeConfig(GetRechargeContributionResponse contributionResponse);
        void showRechargeConfigError(int code, String errorMessage);
    }

    interface RechargeContributionListener {
        interface RechargeContributionResultListener {
            void onRechargeConfigSuccess(GetRechargeContributionResponse contributionResponse);
            void onRechargeConfigFail(int code, String errorMessage);
        }
    }

}
