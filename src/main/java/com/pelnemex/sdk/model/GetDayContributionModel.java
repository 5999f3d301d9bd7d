/*
 * Makes one asynchronous request with no parameters and sorts the reply into success or one of
 * three failure kinds before notifying every registered RechargeResultListener. Code 10100 passes
 * the server message through, and other non-success codes use the service_abnormal string. A null
 * body and a transport error both use code -100, with service_abnormal and no_network
 * respectively.
 */
package com.pelnemex.sdk.model;

import com.misaza.time.wallet.basiclib.http.HttpHelper;
import com.misaza.time.wallet.basiclib.http.response.TimeBasicResponse;
import com.misaza.time.wallet.heromvp.model.BaseModel;
import com.pelnemex.sdk.R;
import com.pelnemex.sdk.callback.RechargeCallbacks;
import com.pelnemex.sdk.data.AppDataManager;
import com.pelnemex.sdk.http.JsonCallback;
import com.pelnemex.sdk.http.request.GetDayContributionRequest;
import com.pelnemex.sdk.http.response.GetDayContributionResponse;
import com.pelnemex.sdk.init.SdkInitializer;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Fetches today's contribution, stores it in AppDataManager's ContributionInfo and notifies
 * RechargeResultListeners.
 */
public class GetDayContributionModel extends BaseModel<RechargeCallbacks.RechargeListener.RechargeResultListener> implements
        RechargeCallbacks.RechargeListener {


    /**
     * Returns immediately; the result arrives later through the callback below.
     */
    public void getDayContribution() {

        HttpHelper.getInstance().newCall(new GetDayContributionRequest()).enqueue(new JsonCallback<GetDayContributionResponse>(GetDayContributionResponse.class) {

            @Override
            public void onSuccess(GetDayContributionResponse getDayContributionResponse, Response response, Call call) {

                if (getDayContributionResponse != null) {
                    // Only CODE_SUCCESS stores anything; every other path leaves the previously
                    // stored day contribution in place.
                    if (getDayContributionResponse.getCode() == TimeBasicResponse.CODE_SUCCESS) {
                        handleDayContributionSuccess(getDayContributionResponse);
                    } else if (getDayContributionResponse.getCode() == 10100) {
                        handleDayContributionFailed(getDayContributionResponse.getCode(), getDayContributionResponse.getMsg());
                    } else {
                        // The numeric code is kept while the server message is replaced with the
                        // localized text.
                        handleDayContributionFailed(getDayContributionResponse.getCode(), SdkInitializer.getAppContext().getString(R.string.service_abnormal));
                    }
                } else {
                    handleDayContributionFailed(-100, SdkInitializer.getAppContext().getString(R.string.service_abnormal));
                }
            }

            @Override
            public void onFailure(Exception e, Call call) {
                // The exception itself is dropped, so listeners see only -100 and the no_network
                // string.
                handleDayContributionFailed(-100, SdkInitializer.getAppContext().getString(R.string.no_network));
            }
        });
    }

    private void handleDayContributionSuccess(GetDayContributionResponse getDayContributionResponse) {
        // The whole data object is kept on the contribution, where the contribution screen reads it.
        AppDataManager.getInstance().getContribution().setDayContribution(getDayContributionResponse.getData());
        // Notified only after it is stored.
        for (RechargeCallbacks.RechargeListener.RechargeResultListener listener : this.getCallBacks()) {
            listener.onDayContributionSuccess();
        }
    }

    /**
     * Each listener gets the same code and message, and nothing in AppDataManager changes on
     * failure.
     */
    private void handleDayContributionFailed(int code, String msg) {
        for (RechargeCallbacks.RechargeListener.RechargeResultListener listener : this.getCallBacks()) {
            listener.onDayContributionFail(code, msg);
        }
    }
}
