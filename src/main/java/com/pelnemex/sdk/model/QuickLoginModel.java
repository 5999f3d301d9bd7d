/*
 * Logs in with a stored user token and secret, fetches the activity URL, and lets the caller
 * cancel a pending login. The mCancelled flag gates every login result: once cancelLogin sets it,
 * callbacks of the pending request are dropped, and a delayed success dispatch checks it again
 * before firing. A successful login fills and persists the same login and session state as the
 * plain login model, then notifies listeners once the holdback delay has run out. A failure clears
 * the in-memory login data and notifies listeners. A fetched activity URL is stored and announced
 * through onActivityUrlReady.
 */
package com.pelnemex.sdk.model;

import android.os.Handler;
import android.text.TextUtils;

import com.misaza.time.wallet.basiclib.http.HttpHelper;
import com.misaza.time.wallet.basiclib.preference.BasiclibPreference;
import com.misaza.time.wallet.heromvp.model.BaseModel;
import com.pelnemex.sdk.DeviceIdHelper;
import com.pelnemex.sdk.R;
import com.pelnemex.sdk.callback.TransferCallbacks;
import com.pelnemex.sdk.data.AppDataManager;
import com.pelnemex.sdk.http.JsonCallback;
import com.pelnemex.sdk.http.request.ActivityRequest;
import com.pelnemex.sdk.http.request.QuickLoginRequest;
import com.pelnemex.sdk.http.response.ActivityUrlResponse;
import com.pelnemex.sdk.http.response.LoginResponse;
import com.pelnemex.sdk.init.SdkInitializer;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Model for token/secret login. Its success callback is held back so it arrives at least
 * DELAY_TIME_MILLIS after the request was sent.
 */
public class QuickLoginModel extends BaseModel<TransferCallbacks.TransferListener.TransferResultListener> {
    /**
     * In milliseconds; with a 600 ms round trip the success callback is posted 1400 ms later, and
     * with 2500 ms the remaining delay is -500 so it fires at once.
     */
    private static final long DELAY_TIME_MILLIS = 2000;
    /**
     * Set true by cancelLogin and reset to false by login; read by both network callbacks and by
     * the delayed success runnable.
     */
    private boolean mCancelled;
    /**
     * Holds the in-flight call so cancelLogin can cancel it; only the most recent login call is
     * kept if login runs twice.
     */
    private Call quickCall;
    public void login( String userToken, String secret,String gameId) {
         (quickCall=HttpHelper.getInstance().newCall(new QuickLoginRequest( userToken,  secret,gameId,DeviceIdHelper.getDeviceId())))
                .enqueue(new JsonCallback<LoginResponse>(LoginResponse.class) {
                    @Override
                    public void onSuccess(LoginResponse loginResponse, Response response, Call call) {
                        // Cleared first so a later cancelLogin does not try to cancel a call that
                        // has already finished.
                        quickCall=null;
                        // When cancelled, or when the body failed to parse into null, nothing is
                        // reported to listeners.
                        if (!mCancelled&&loginResponse!=null){
                            if (loginResponse.isSuccess()) {
                                // Uses OkHttp's send and receive timestamps, so timeCost covers
                                // the network round trip only, not parsing.
                                long timeCost = response.receivedResponseAtMillis()
                                        - response.sentRequestAtMillis();
                                handleResponseSuccess(loginResponse, timeCost);
                            } else {
                                //登录失败处理，
                                handleResponseFail(loginResponse.getCode(),loginResponse.getMsg());
                            }
                        }
                        }

                    @Override
                    public void onFailure(Exception e, Call call) {
                        quickCall=null;
                       if (!mCancelled) {
                           handleResponseFail(e);
                       }
                    }
                });
        // Runs right after enqueueing, so a new login reopens delivery after an earlier
        // cancelLogin.
        mCancelled=false;
    }

    public void getActivityUrl() {
        HttpHelper.getInstance().newCall(new ActivityRequest())
                .enqueue(new JsonCallback<ActivityUrlResponse>(ActivityUrlResponse.class) {

                    @Override
                    public void onSuccess(ActivityUrlResponse response, Response response2, Call call) {
                        // Checks as in LoginModel.getActivityUrl: an incomplete reply stores
                        // nothing and notifies nobody.
                        if (response != null && response.isSuccess()&&response.getData()!=null&&!TextUtils.isEmpty(response.getData().getActivity())) {
                            AppDataManager.setActivityUrl(response.getData().getActivity()+"&activityId="+response.getData().getActivityId());
                            handleGetActivityUrl();
                        }
                    }

                    // Failures are silent; no listener hears of them.
                    @Override
                    public void onFailure(Exception e, Call call) {

                    }
                });
    }

    private void handleGetActivityUrl() {
        for (TransferCallbacks.TransferListener.TransferResultListener listener : getCallBacks()) {
            listener.onActivityUrlReady();
        }
    }
    /**
     * Clears the login data and also persists the empty copy, so the saved token is removed as
     * well.
     */
    public void cancelLogin() {
        AppDataManager.getInstance().getLoginData().clear();
        BasiclibPreference.getInstance().saveLoginData(AppDataManager.getInstance().getLoginData());
        if (quickCall != null) {
            quickCall.cancel();
        }
        // results of a request still pending are ignored from now on
        mCancelled=true;
    }

    /**
     * Requires getData(), getHaveTradePwd() and getHaveEmail() to be non-null; all state is stored
     * before listeners are reached.
     */
    private void handleResponseSuccess(LoginResponse loginResponse,long timeCost) {
        String token=loginResponse.getData().getToken();
        String uid=loginResponse.getData().getUserId();
        String username=loginResponse.getData().getUserName();
        int loginType=loginResponse.getData().getLoginType();
        String code=loginResponse.getData().getAuthCode();
        AppDataManager.getInstance().getLoginData().setLoginType(loginType);
        AppDataManager.getInstance().getLoginData().setHasLogin(true);
        AppDataManager.getInstance().getLoginData().setUid(uid);
        AppDataManager.getInstance().getLoginData().setUsername(username);
        AppDataManager.getInstance().getSessionState().setUserId(uid);
        AppDataManager.getInstance().getLoginData().setUserToken(token);
        // True only for the exact string "y".
        AppDataManager.setHasTradePassword(loginResponse.getData().getHaveTradePwd().equals("y"));
        BasiclibPreference.getInstance().saveLoginData(AppDataManager.getInstance().getLoginData());
        SdkInitializer.getHeartbeatHandler().setHeartBeatInterval(loginResponse.getData().getHeartBeatInterval());
        AppDataManager.setToken(token);
        AppDataManager.setUid(uid);
        AppDataManager.setUserCode(code);
        AppDataManager.setHasEmail(loginResponse.getData().getHaveEmail().equals("y"));
        AppDataManager.getInstance().loadFromPreferences(SdkInitializer.getAppContext());
        // Passes the time still left in the holdback window; a round trip longer than
        // DELAY_TIME_MILLIS gives a negative value and immediate dispatch.
        postSuccessCallback(token,uid,username,DELAY_TIME_MILLIS - timeCost);
    }

    /**
     * A delay of zero or less dispatches immediately; the delayed run passes -1, so the second
     * pass dispatches unless cancelLogin ran during the delay.
     */
    private void postSuccessCallback(String token, String userId, String username, long delayTimeMills) {
        if (delayTimeMills <= 0) {
            for (TransferCallbacks.TransferListener.TransferResultListener listener : getCallBacks()) {
                listener.onLoginSuccess(token,userId,username);
            }
        } else {
            // new Handler() binds to the calling thread's Looper, so this branch must run on a
            // thread that has one.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!mCancelled) {
                        // Passing -1 forces the immediate branch on this second pass.
                        postSuccessCallback(token, userId, username, -1);
                    }
                }
            }, delayTimeMills);
        }
    }
    /**
     * The exception text is only printed; listeners always receive code 0 and the localized
     * no_network string.
     */
    private void handleResponseFail(Exception e) {
        String message = e.getMessage() == null ? "" : e.getMessage();
        System.out.println("fail message=" + message);
        handleResponseFail(0,
                SdkInitializer.getAppContext().getString(R.string.no_network));
    }

    /**
     * Clears only the in-memory login data; unlike cancelLogin, nothing is saved to
     * BasiclibPreference.
     */
    private void handleResponseFail(int code,String msg) {
        System.out.println(msg);
        AppDataManager.getInstance().getLoginData().clear();
        for (TransferCallbacks.TransferListener.TransferResultListener listener : getCallBacks()) {
            listener.onLoginFail( code,msg);
        }
    }

}
