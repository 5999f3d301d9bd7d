package com.pelnemex.sdk.callback;

import com.pelnemex.sdk.http.response.GetOnLineContributionResponse;

/**
 * The view and the listener both receive the same online contribution response, or an error code
 * and message.
 */
public interface ContributionCallbacks {

    interface ContributionViewCallback {
        void onSuccess(GetOnLineContributionResponse onLineContributionResponse);
        void onFailure(int code, String errorMessage);
    }

    interface ContributionListener {
        interface ContributionResultListener {
            void onSuccess(GetOnLineContributionResponse onLineContributionResponse);
            void onFailure(int code, String errorMessage);
        }
    }

}
