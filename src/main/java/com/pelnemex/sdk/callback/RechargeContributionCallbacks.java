package com.pelnemex.sdk.callback;

import com.pelnemex.sdk.http.response.GetRechargeContributionResponse;

/**
 * The view and the listener both receive the same recharge contribution response, or an error code
 * and message.
 */
public interface RechargeContributionCallbacks {

    interface RechargeContributionViewCallback {
        void onSuccess(GetRechargeContributionResponse contributionResponse);
        void onFailure(int code, String errorMessage);
    }

    interface RechargeContributionListener {
        interface RechargeContributionResultListener {
            void onSuccess(GetRechargeContributionResponse contributionResponse);
            void onFailure(int code, String errorMessage);
        }
    }

}
