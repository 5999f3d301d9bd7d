/*
 * Fetches the current user's profile and copies selected fields into AppDataManager's session
 * state before notifying each SettingResultListener. The dispatch rules match the other models: a
 * non-success body code is reported as is, and a null body or a transport failure is reported as
 * -100.
 */
package com.pelnemex.sdk.model;

import com.misaza.time.wallet.basiclib.http.HttpHelper;
import com.misaza.time.wallet.basiclib.http.response.TimeBasicResponse;
import com.misaza.time.wallet.heromvp.model.BaseModel;
import com.pelnemex.sdk.R;
import com.pelnemex.sdk.callback.SettingCallbacks.SettingListener;
import com.pelnemex.sdk.callback.SettingCallbacks.SettingListener.SettingResultListener;
import com.pelnemex.sdk.data.AppDataManager;
import com.pelnemex.sdk.http.JsonCallback;
import com.pelnemex.sdk.http.bean.UserInfo;
import com.pelnemex.sdk.http.request.GetUserInfoRequest;
import com.pelnemex.sdk.http.response.GetUserInfoResponse;
import com.pelnemex.sdk.init.SdkInitializer;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 获取用户信息
 */

public class GetUserInfoModel extends BaseModel<SettingResultListener> implements SettingListener {


    /**
     * 获取用户信息
     */
    @Override
    public void getUserInfo() {
        // The request carries no parameters from the caller.
        HttpHelper.getInstance().newCall(new GetUserInfoRequest())
                .enqueue(new JsonCallback<GetUserInfoResponse>(GetUserInfoResponse.class) {
                    @Override
                    public void onSuccess(GetUserInfoResponse response, Response response1, Call call) {
                        if (response != null) {
                            if (response.getCode() == TimeBasicResponse.CODE_SUCCESS) {
                                handleUserInfoSuccess(response);
                            } else {
                                handleUserInfoFailed(response.getCode(), response.getMsg());
                            }

                        } else {
                            handleUserInfoFailed(-100, "网络错误!");
                        }
                    }

                    @Override
                    public void onFailure(Exception e, Call call) {
                        handleUserInfoFailed(-100, SdkInitializer.getAppContext().getString(R.string.no_network));
                    }
                });
    }

    private void handleUserInfoSuccess(GetUserInfoResponse response) {
        UserInfo userInfo = response.getData();
        // Five fields are written in one setUserInfo call. The trade-password flag becomes true
        // only for the exact string "y", so "Y" or "n" gives false.
        AppDataManager.getInstance().getSessionState().setUserInfo(userInfo.getUserId(), userInfo.getUserName(), userInfo.getHaveTradePwd().equals("y"),userInfo.getThirdName(),userInfo.getUserCode());
        for (SettingResultListener listener : getCallBacks()) {
            // Listeners are notified after the session state is updated, so they read the new
            // values.
            listener.onUserInfoSuccess();
        }
    }

    private void handleUserInfoFailed(int errorCode, String errorMsg) {
        for (SettingResultListener listener : getCallBacks()) {
            listener.onUserInfoFail(errorCode, errorMsg);
        }
    }

}
