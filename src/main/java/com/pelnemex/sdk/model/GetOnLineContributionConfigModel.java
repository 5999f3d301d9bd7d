/*
 * Requests the online contribution configuration and, on success, hands the whole parsed response
 * to every registered ContributionResultListener without storing anything itself. A non-success
 * code passes the server's code and message to onOnLineConfigFail. A null body uses -100 with a
 * fixed literal message, and a transport exception uses code 0 with the exception's message.
 */
package com.pelnemex.sdk.model;

import com.misaza.time.wallet.basiclib.http.HttpHelper;
import com.misaza.time.wallet.basiclib.http.response.TimeBasicResponse;
import com.misaza.time.wallet.heromvp.model.BaseModel;
import com.pelnemex.sdk.callback.ContributionCallbacks;
import com.pelnemex.sdk.http.JsonCallback;
import com.pelnemex.sdk.http.request.GetOnLineContributionConfigRequest;
import com.pelnemex.sdk.http.response.GetOnLineContributionResponse;

import okhttp3.Call;
import okhttp3.Response;

public class GetOnLineContributionConfigModel extends BaseModel<ContributionCallbacks.ContributionListener
        .ContributionResultListener> implements
        ContributionCallbacks.ContributionListener {

    public void getOnLineContributionConfig() {
        HttpHelper.getInstance().newCall(new GetOnLineContributionConfigRequest()).enqueue(new JsonCallback<GetOnLineContributionResponse>(GetOnLineContributionResponse.class) {

            @Override
            public void onSuccess(GetOnLineContributionResponse getOnLineContributionResponse, Response response, Call call) {
                if (getOnLineContributionResponse != null) {
                    // Only CODE_SUCCESS counts; code 10100 gets no special case here, unlike the
                    // detail models.
                    if (getOnLineContributionResponse.getCode() == TimeBasicResponse.CODE_SUCCESS) {
                        handleContributionConfigSuccess(getOnLineContributionResponse);
                    } else {
                        handleContributionConfigFailed(getOnLineContributionResponse.getCode(), getOnLineContributionResponse.getMsg());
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
        // Code 0 marks a transport failure, and the message is the exception's own, which may be
        // null, rather than a localized string.
        handleContributionConfigFailed(0, e.getMessage());
    }

    private void handleContributionConfigFailed(int code, String msg) {
        for (ContributionCallbacks.ContributionListener.ContributionResultListener listener : this.getCallBacks()) {
            listener.onOnLineConfigFail(code, msg);
        }
    }

    private void handleContributionConfigSuccess(GetOnLineContributionResponse response) {
        for (ContributionCallbacks.ContributionListener.ContributionResultListener listener : this.getCallBacks()) {
            // Listeners receive the response object itself and read its data directly.
            listener.onOnLineConfigSuccess(response);
        }
    }

}
