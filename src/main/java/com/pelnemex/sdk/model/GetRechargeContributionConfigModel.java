/*
 * Requests the recharge contribution configuration and passes the parsed response, unchanged and
 * unstored, to each registered RechargeContributionResultListener through onRechargeConfigSuccess.
 * Failures go to onRechargeConfigFail in three forms. A non-success code carries the server's
 * message, a null body gives -100 with a fixed literal message, and a transport error gives code 0
 * with the exception message.
 */
package com.pelnemex.sdk.model;

import com.misaza.time.wallet.basiclib.http.HttpHelper;
import com.misaza.time.wallet.basiclib.http.response.TimeBasicResponse;
import com.misaza.time.wallet.heromvp.model.BaseModel;
import com.pelnemex.sdk.callback.RechargeContributionCallbacks;
import com.pelnemex.sdk.http.JsonCallback;
import com.pelnemex.sdk.http.request.GetRechargeContributionConfigRequest;
import com.pelnemex.sdk.http.response.GetRechargeContributionResponse;

import okhttp3.Call;
import okhttp3.Response;

public class GetRechargeContributionConfigModel extends BaseModel<RechargeContributionCallbacks.RechargeContributionListener
        .RechargeContributionResultListener> implements
        RechargeContributionCallbacks.RechargeContributionListener {

    /**
     * Returns before the request completes; two calls send two requests and notify listeners
     * twice.
     */
    public void getRechargeContributionConfig() {
        HttpHelper.getInstance().newCall(new GetRechargeContributionConfigRequest()).enqueue(new JsonCallback<GetRechargeContributionResponse>(GetRechargeContributionResponse.class) {

            @Override
            public void onSuccess(GetRechargeContributionResponse getRechargeContribution, Response response, Call call) {
                if (getRechargeContribution != null) {
                    // Any code other than CODE_SUCCESS, 10100 included, reaches listeners with the
                    // server's text.
                    if (getRechargeContribution.getCode() == TimeBasicResponse.CODE_SUCCESS) {
                        handleContributionConfigSuccess(getRechargeContribution);
                    } else {
                        handleContributionConfigFailed(getRechargeContribution.getCode(), getRechargeContribution.getMsg());
                    }
                } else {
                    handleContributionConfigFailed(-100, "网络错误!");
                }
            }

            @Override
            public void onFailure(Exception e, Call call) {
                handleContributionConfigFailed(e);
            }
        });
    }

    private void handleContributionConfigFailed(Exception e) {
        // The exception text is passed on unchanged and may be null, unlike the localized strings
        // used by the detail models.
        handleContributionConfigFailed(0, e.getMessage());
    }

    private void handleContributionConfigFailed(int code, String msg) {
        for (RechargeContributionCallbacks.RechargeContributionListener.RechargeContributionResultListener listener : this.getCallBacks()) {
            listener.onRechargeConfigFail(code, msg);
        }
    }

    private void handleContributionConfigSuccess(GetRechargeContributionResponse response) {
        for (RechargeContributionCallbacks.RechargeContributionListener.RechargeContributionResultListener listener : this.getCallBacks()) {
            // The same response instance goes to every listener, so a change one listener makes to
            // it is visible to the next.
            listener.onRechargeConfigSuccess(response);
        }
    }

}
