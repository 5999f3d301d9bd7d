/*
 * Sends a logout request carrying the device id and ignores its outcome: both callbacks are empty,
 * so no state changes and no listener learns of success or failure.
 */
package com.pelnemex.sdk.model;

import com.misaza.time.wallet.basiclib.http.HttpHelper;
import com.misaza.time.wallet.basiclib.http.response.TimeBasicResponse;
import com.misaza.time.wallet.heromvp.model.BaseModel;
import com.pelnemex.sdk.DeviceIdHelper;
import com.pelnemex.sdk.http.JsonCallback;
import com.pelnemex.sdk.http.request.LogoutRequest;

import okhttp3.Call;
import okhttp3.Response;

/***
 *
 *登出代码
 */
public class LogoutModel extends BaseModel {
    /**
     * Returns as soon as the call is enqueued.
     */
    public void logout(){
        HttpHelper.getInstance().newCall(new LogoutRequest( DeviceIdHelper.getDeviceId()))
                .enqueue(new JsonCallback<TimeBasicResponse>(TimeBasicResponse.class) {
                    @Override
                    public void onSuccess(TimeBasicResponse response, Response response2, Call call) {

                    }
                    @Override
                    public void onFailure(Exception e, Call call) {

                    }
                });
    }
     }
