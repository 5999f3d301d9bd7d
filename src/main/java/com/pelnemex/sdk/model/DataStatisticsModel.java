/*
 * Uploads a statistics payload together with the app and OS versions, then reports the server's
 * result to every registered StatisticsCallback. A success code leads to onSuccess with that code.
 * Any other code, a null body or a transport failure leads to onFailed.
 */
package com.pelnemex.sdk.model;

import com.misaza.time.wallet.basiclib.http.HttpHelper;
import com.misaza.time.wallet.basiclib.http.response.TimeBasicResponse;
import com.misaza.time.wallet.heromvp.model.BaseModel;
import com.pelnemex.sdk.callback.StatisticsCallbacks;
import com.pelnemex.sdk.http.JsonCallback;
import com.pelnemex.sdk.http.request.DataStatisticsUpdateRequest;
import com.pelnemex.sdk.http.response.DataStatisticsUpdateRespose;

import okhttp3.Call;
import okhttp3.Response;

public class DataStatisticsModel extends BaseModel<StatisticsCallbacks.StatisticsListener.StatisticsCallback> implements
        StatisticsCallbacks.StatisticsListener {

    /**
     * json is passed to the request as it is, and the method returns before the upload finishes.
     */
    public void updateDataStatics(int appVersion, String osVersion, String json) {
        HttpHelper.getInstance().newCall(new DataStatisticsUpdateRequest(appVersion, osVersion, json)).enqueue(new JsonCallback<DataStatisticsUpdateRespose>(DataStatisticsUpdateRespose.class) {

            @Override
            public void onSuccess(DataStatisticsUpdateRespose response, Response response2, Call call) {
                if (response != null) {
                    // Only TimeBasicResponse.CODE_SUCCESS counts as success; other codes pass
                    // through with the server message.
                    if (response.getCode() == TimeBasicResponse.CODE_SUCCESS) {
                        handleDataStatisticsDataSuccess(response);
                    } else {
                        handleDataStatisticsDataFailed(response.getCode(), response.getMsg());
                    }
                } else {
                    // A null parsed body is reported with -100 and a fixed literal message.
                    handleDataStatisticsDataFailed(-100, "网络错误!");
                }
            }

            @Override
            public void onFailure(Exception e, Call call) {
                // Transport failures reuse -100 but carry the exception's message, which may be
                // null.
                handleDataStatisticsDataFailed(-100, e.getMessage());
            }
        });
    }

    private void handleDataStatisticsDataFailed(int code, String msg) {
        for (StatisticsCallbacks.StatisticsListener.StatisticsCallback callback : this.getCallBacks()) {
            callback.onFailed(code, msg);
        }
    }


    /**
     * Listeners receive only the result code, which is always CODE_SUCCESS because only that
     * branch calls this.
     */
    private void handleDataStatisticsDataSuccess(final DataStatisticsUpdateRespose response) {
        int code = response.getCode();
        for (StatisticsCallbacks.StatisticsListener.StatisticsCallback callback : this.getCallBacks()) {
            callback.onSuccess(code);
        }
    }
}
