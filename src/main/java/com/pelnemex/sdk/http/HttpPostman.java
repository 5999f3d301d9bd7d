/*
 * Sends fire-and-forget share and recharge notifications to the server. Both calls are enqueued
 * asynchronously with one shared callback, which refreshes the top fragment on success and ignores
 * failure.
 */
package com.pelnemex.sdk.http;

import com.misaza.time.wallet.basiclib.http.HttpHelper;
import com.misaza.time.wallet.basiclib.http.response.TimeBasicResponse;
import com.pelnemex.sdk.fragment.base.FragmentNavigator;
import com.pelnemex.sdk.http.request.RechargedRequest;
import com.pelnemex.sdk.http.request.SharedRequest;

import okhttp3.Call;
import okhttp3.Response;

public final class HttpPostman {
    /**
     * Shared by both calls. On success it refreshes the top fragment if a navigator exists. Failures
     * are ignored.
     */
    private static final JsonCallback<TimeBasicResponse> updateFragment = new JsonCallback<TimeBasicResponse>(TimeBasicResponse.class) {

        @Override
        public void onSuccess(TimeBasicResponse response, Response httpResponse, Call call) {
            // When no navigator exists, the response is dropped with no refresh.
            FragmentNavigator navigator = FragmentNavigator.peekInstance();
            if (navigator != null) {
                navigator.refreshTopFragment();
            }
        }

        @Override
        public void onFailure(Exception exception, Call call) {

        }
    };

    public static void shared() {
        // enqueue returns at once; the callback runs when the response arrives.
        HttpHelper.getInstance().newCall(new SharedRequest()).enqueue(updateFragment);
    }

    public static void recharged(double amount) {
        // The amount is passed unchanged to RechargedRequest, which builds the request body.
        HttpHelper.getInstance().newCall(new RechargedRequest(amount)).enqueue(updateFragment);
    }
}
