package com.pelnemex.sdk.callback;

import com.pelnemex.sdk.http.response.GetOnLineContributionResponse;

/**
 * The online contribution rules: the listener and the screen both receive the whole response, or an
 * error code and message.
 */
public interface ContributionCallbacks {

    interface ContributionViewCallback {
        void showOnLineConfig(GetOnLineContributionResponse onLineContributionResponse);
        void showOnLineConfigError(int code, String errorMessage);
    }

    interface ContributionListener {
        interface ContributionResultListener {
            void onOnLineConfigSuccess(GetOnLineContributionResponse onLineContributionResponse);
            void onOnLineConfigFail(int code, String errorMessage);
        }
    }

}
