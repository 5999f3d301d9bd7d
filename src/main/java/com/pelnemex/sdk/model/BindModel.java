/*
 * Sends a bind request for a third-party login. On success it writes the returned token, user id,
 * username, login type and auth code into AppDataManager, saves the login data through
 * BasiclibPreference and applies the heartbeat interval, then tells every registered TokenListener
 * onBindSuccess. A non-success response or a transport exception reaches listeners through
 * onBindFail instead. It also fetches an activity URL on its own path, storing it and scheduling
 * an activity change only when the server returns a non-empty one.
 */
package com.pelnemex.sdk.model;

import android.text.TextUtils;

import com.misaza.time.wallet.basiclib.http.HttpHelper;
import com.misaza.time.wallet.basiclib.preference.BasiclibPreference;
import com.misaza.time.wallet.heromvp.model.BaseModel;
import com.pelnemex.sdk.R;
import com.pelnemex.sdk.callback.AuthCallbacks;
import com.pelnemex.sdk.data.AppDataManager;
import com.pelnemex.sdk.DeviceIdHelper;
import com.pelnemex.sdk.http.JsonCallback;
import com.pelnemex.sdk.http.request.ActivityRequest;
import com.pelnemex.sdk.http.request.BindRequest;
import com.pelnemex.sdk.http.response.ActivityUrlResponse;
import com.pelnemex.sdk.http.response.LoginResponse;
import com.pelnemex.sdk.init.SdkInitializer;
import com.pelnemex.sdk.mgr.SDKTool;

import okhttp3.Call;
import okhttp3.Response;

public class BindModel extends BaseModel<AuthCallbacks.LoginListener.TokenListener> implements AuthCallbacks.LoginListener {

    /**
     * Enqueues the request and returns at once; the outcome reaches listeners later from the
     * JsonCallback.
     */
    public void bind(int loginType, String thirdToken, String gameId, String secret) {

        // BindRequest takes thirdToken after the secret and adds the device id, so this order differs
        // from bind's own parameters.
        HttpHelper.getInstance().newCall(new BindRequest(loginType, gameId, secret, thirdToken, DeviceIdHelper.getDeviceId())).enqueue(new JsonCallback<LoginResponse>(LoginResponse.class) {

            @Override
            public void onSuccess(LoginResponse response, Response response2, Call call) {
                // A parsed response whose isSuccess is false goes to listeners with the server's
                // own code and message.
                if (response.isSuccess()) {
                    handleResponseSuccess(response);
                } else {
                    handleResponseFail(response.getCode(), response.getMsg());
                }
            }

            @Override
            public void onFailure(Exception e, Call call) {
                // Transport failures reach listeners with code 0 and the no_network string, not
                // the exception text.
                handleResponseFail(e);
            }
        });
    }

    public void getActivityUrl() {
        HttpHelper.getInstance().newCall(new ActivityRequest()).enqueue(new JsonCallback<ActivityUrlResponse>(ActivityUrlResponse.class) {
            @Override
            public void onSuccess(ActivityUrlResponse response, Response response2, Call call) {
                // Each link in the chain is checked, so a missing body, a failed code, absent data
                // or an empty activity string leaves the stored URL unchanged and schedules
                // nothing.
                if (response != null && response.isSuccess() && response.getData() != null && !TextUtils.isEmpty(response.getData().getActivity())) {
                    // The activity id is appended as an extra query parameter; for example
                    // activity "x?a=1" with id 7 is stored as "x?a=1&activityId=7".
                    AppDataManager.setActivityUrl(response.getData().getActivity() + "&activityId=" + response.getData().getActivityId());
                    SDKTool.getInstance().scheduleActivityChange();
                }
            }

            @Override
            public void onFailure(Exception e, Call call) {

            }
        });
    }

    /**
     * Copies the response fields into the login data before it is saved, so the saved copy holds
     * the uid, username, login type and token from this response.
     */
    private void handleResponseSuccess(LoginResponse response) {
        String token = response.getData().getToken();
        String uid = response.getData().getUserId();
        String username = response.getData().getUserName();
        String code = response.getData().getAuthCode();
        AppDataManager.getInstance().getLoginData().setUid(uid);
        AppDataManager.getInstance().getLoginData().setUsername(username);
        AppDataManager.getInstance().getLoginData().setLoginType(response.getData().getLoginType());
        AppDataManager.getInstance().getSessionState().setUserId(uid);
        AppDataManager.getInstance().getLoginData().setUserToken(token);
        // The trade-password flag is true only when the value is exactly "y" (case-sensitive).
        AppDataManager.setHasTradePassword(response.getData().getHaveTradePwd().equals("y"));
        BasiclibPreference.getInstance().saveLoginData(AppDataManager.getInstance().getLoginData());
        SdkInitializer.getHeartbeatHandler().setHeartBeatInterval(response.getData().getHeartBeatInterval());
        AppDataManager.setToken(token);
        AppDataManager.setUid(uid);
        AppDataManager.setUserCode(code);
        // Runs after the save and the static setters above; listeners are notified only after it
        // returns.
        AppDataManager.getInstance().loadFromPreferences(SdkInitializer.getAppContext());
        for (AuthCallbacks.LoginListener.TokenListener listener : this.getCallBacks()) {
            listener.onBindSuccess(token, uid, username);
        }
    }

    private void handleResponseFail(Exception e) {
        // A null message becomes an empty string, and the text is only printed to standard output
        // and never reaches listeners.
        String message = e.getMessage() == null ? "" : e.getMessage();

        System.out.println("bind#message=" + message);

        // Every transport failure yields code 0 and the localized no_network message.
        handleResponseFail(0, SdkInitializer.getAppContext().getString(R.string.no_network));
    }


    private void handleResponseFail(int code, String msg) {
        // Each registered listener gets the same code and message.
        for (AuthCallbacks.LoginListener.TokenListener listener : this.getCallBacks()) {
            listener.onBindFail(code, msg);
        }
    }

}
