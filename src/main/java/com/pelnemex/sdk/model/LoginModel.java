/*
 * Logs a user in and fetches the activity URL over the shared HTTP helper, turning each
 * asynchronous reply into updates of shared AppDataManager state and calls on every listener from
 * getCallBacks. A successful login sets the heartbeat interval, fills and persists the login data
 * and static session fields, then notifies listeners. A rejected or failed login clears the
 * in-memory login data and reports a code and message. The activity-URL request acts only on a
 * complete successful reply, storing the URL and asking SDKTool to schedule an activity change;
 * any failure is ignored.
 */
package com.pelnemex.sdk.model;

import android.text.TextUtils;
import android.util.Log;

import com.misaza.time.wallet.basiclib.http.HttpHelper;
import com.misaza.time.wallet.basiclib.preference.BasiclibPreference;
import com.misaza.time.wallet.heromvp.model.BaseModel;
import com.pelnemex.sdk.DeviceIdHelper;
import com.pelnemex.sdk.R;
import com.pelnemex.sdk.callback.TransferCallbacks;
import com.pelnemex.sdk.data.AppDataManager;
import com.pelnemex.sdk.http.JsonCallback;
import com.pelnemex.sdk.http.request.ActivityRequest;
import com.pelnemex.sdk.http.request.LoginRequest;
import com.pelnemex.sdk.http.response.ActivityUrlResponse;
import com.pelnemex.sdk.http.response.LoginResponse;
import com.pelnemex.sdk.init.SdkInitializer;
import com.pelnemex.sdk.mgr.SDKTool;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Implements TransferListener so callers drive login and getActivityUrl through that interface,
 * while results reach the TransferResultListener instances held by BaseModel.
 */
public class LoginModel extends BaseModel<TransferCallbacks.TransferListener.TransferResultListener>
        implements TransferCallbacks.TransferListener {

    @Override
    public void login(int loginType, String thirdToken, String gameId, String secret) {
        // The device id from DeviceIdHelper is attached to every login request together with the
        // caller's login type, third-party token, game id and secret.
        HttpHelper.getInstance().newCall(new LoginRequest(loginType, thirdToken, gameId, secret, DeviceIdHelper.getDeviceId()))
                .enqueue(new JsonCallback<LoginResponse>(LoginResponse.class) {
                    @Override
                    public void onSuccess(LoginResponse loginResponse, Response response, Call call) {
                        // A parsed reply with isSuccess false means the server answered but
                        // refused the login; its code and msg go to listeners unchanged.
                        if (loginResponse.isSuccess()) {
                            handleResponseSuccess(loginResponse);
                        } else {
                            //登录失败处理，
                            handleResponseFail(loginResponse.getCode(),loginResponse.getMsg());
                        }

                    }

                    @Override
                    public void onFailure(Exception e, Call call) {
                        // Transport failures, such as no connection or a timeout, end here rather
                        // than in onSuccess.
                        handleResponseFail(e);
                    }
                });
    }

    @Override
    public void getActivityUrl() {
        HttpHelper.getInstance().newCall(new ActivityRequest())
                .enqueue(new JsonCallback<ActivityUrlResponse>(ActivityUrlResponse.class) {

                    @Override
                    public void onSuccess(ActivityUrlResponse response, Response response2, Call call) {
                        // All four checks must pass; a null body, null data or empty activity
                        // leaves the stored URL as it was and schedules nothing.
                        if (response != null && response.isSuccess()&&response.getData()!=null&&!TextUtils.isEmpty(response.getData().getActivity())) {
                            // The id is appended with '&', so an activity of "p?q=1" and id 7 are
                            // stored as "p?q=1&activityId=7".
                            AppDataManager.setActivityUrl(response.getData().getActivity()+"&activityId="+response.getData().getActivityId());
                            SDKTool.getInstance().scheduleActivityChange();
                        }
                    }

                    // A failed request leaves any earlier activity URL in place.
                    @Override
                    public void onFailure(Exception e, Call call) {

                    }
                });
    }

    /**
     * Requires getData(), getHaveTradePwd() and getHaveEmail() to be non-null, since each is
     * dereferenced without a check.
     */
    private void handleResponseSuccess(LoginResponse loginResponse) {
        String token=loginResponse.getData().getToken();
        String uid=loginResponse.getData().getUserId();
        String username=loginResponse.getData().getUserName();
       int loginType=loginResponse.getData().getLoginType();
       String code=loginResponse.getData().getAuthCode();
        Log.e("*******go","isLogin"+"\tloginType="+loginType);
        SdkInitializer.getHeartbeatHandler().setHeartBeatInterval(loginResponse.getData().getHeartBeatInterval());
        AppDataManager.getInstance().getLoginData().setHasLogin(true);
        AppDataManager.getInstance().getLoginData().setUid(uid);
        AppDataManager.getInstance().getSessionState().setUserId(uid);
        AppDataManager.getInstance().getLoginData().setUsername(username);
        AppDataManager.getInstance().getLoginData().setUserToken(token);
        AppDataManager.getInstance().getLoginData().setLoginType(loginType);
        // Only the exact string "y" counts as true; "Y", "n" or "" all give false.
        AppDataManager.setHasTradePassword(loginResponse.getData().getHaveTradePwd().equals("y"));
        // Runs after hasLogin, uid, username, token and login type are set, so the persisted copy
        // carries all of them.
        BasiclibPreference.getInstance().saveLoginData(AppDataManager.getInstance().getLoginData());
        AppDataManager.setToken(token);
        AppDataManager.setUid(uid);
        AppDataManager.setUserCode(code);
        AppDataManager.getInstance().loadFromPreferences(SdkInitializer.getAppContext());
        AppDataManager.setHasEmail(loginResponse.getData().getHaveEmail().equals("y"));

        // Listeners are notified only after all state above is stored, so they can read it during
        // onLoginSuccess.
        for (TransferCallbacks.TransferListener.TransferResultListener listener : getCallBacks()) {
            listener.onLoginSuccess(token,uid,username);
        }
    }


    /**
     * The exception text is only printed; listeners always get code 0 and the localized no_network
     * string, whatever the cause.
     */
    private void handleResponseFail(Exception e) {
        String message = e.getMessage() == null ? "" : e.getMessage();
        System.out.println("fail message=" + message);
        handleResponseFail(0,
                SdkInitializer.getAppContext().getString(R.string.no_network));
    }

    /**
     * Only the in-memory login data is cleared here; nothing is written to BasiclibPreference.
     */
    private void handleResponseFail(int code,String msg) {
        System.out.println(msg);
        AppDataManager.getInstance().getLoginData().clear();
        for (TransferCallbacks.TransferListener.TransferResultListener listener : getCallBacks()) {
            listener.onLoginFail(code,msg);
        }
    }


}
