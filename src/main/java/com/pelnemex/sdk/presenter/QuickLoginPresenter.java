/*
 * Drives a one-tap login from the stored session. quickLogin shows the verification view and sends
 * the saved user token and game id to QuickLoginModel, whose results come back to the callbacks
 * here. The loggingIn flag is shared between these steps: it blocks a second request while one is
 * pending, and cancelQuickLogin clears it so a late success or failure is dropped. After a success
 * the model is asked for the activity URL, and its arrival refreshes the float panel.
 */
package com.pelnemex.sdk.presenter;

import com.misaza.time.wallet.basiclib.data.LoginData;
import com.misaza.time.wallet.basiclib.util.KeyManager;
import com.misaza.time.wallet.heromvp.presenter.Presenter;
import com.pelnemex.sdk.callback.LoginCallbacks;
import com.pelnemex.sdk.callback.TransferCallbacks;
import com.pelnemex.sdk.contract.LoginContract;
import com.pelnemex.sdk.data.AppDataManager;
import com.pelnemex.sdk.model.QuickLoginModel;
import com.pelnemex.sdk.util.analytics.StatisticsReporter;

public class QuickLoginPresenter extends Presenter<LoginContract.LoginPresenterView> implements TransferCallbacks.TransferListener.TransferResultListener, LoginCallbacks.LoginViewCallback {

    private QuickLoginModel quickLoginModel;

    /**
     * True from the moment a request is sent until its result arrives or it is cancelled; the
     * result callbacks act only while it is set.
     */
    private boolean loggingIn;

    public QuickLoginPresenter() {
        quickLoginModel = new QuickLoginModel();
        quickLoginModel.addCallBack(this);
    }


    @Override
    public void quickLogin(LoginData loginData) {
        if (!loggingIn) {
            if (this.getView() != null) {
                this.getView().showVerification();
            }
            loggingIn = true;

            // The stored user token becomes the current token before the model is called.
            AppDataManager.setToken(AppDataManager.getInstance().getLoginData().getUserToken());
            quickLoginModel.login(AppDataManager.getInstance().getLoginData().getUserToken(), KeyManager.getInstance().getAesKey(), AppDataManager.getInstance().getLoginData().getGameId());

        }
    }

    @Override
    public void cancelQuickLogin() {
        loggingIn = false;
        quickLoginModel.cancelLogin();
        if (this.getView() != null) {
            this.getView().hideVerification();
            this.getView().showLogin();
        }
        StatisticsReporter.getInstance().track("SDKActivity", "settings_switch_account");
    }

    @Override
    public void onLoginSuccess(String token, String userId, String userName) {

        if (loggingIn) {
            // Cleared before the view is told, so a duplicate success callback is ignored.
            loggingIn = false;
            if (this.getView() != null) {
                this.getView().hideVerification();
                this.getView().onLoginResult(null);
            }
            quickLoginModel.getActivityUrl();
        }
    }

    @Override
    public void onLoginFail(int code,String msg) {
        if (loggingIn) {
            loggingIn = false;
            if (this.getView() != null) {
                this.getView().hideVerification();

            }
            // Code 10110 shows the suspend dialog rather than a login error.
            if (code == 10110) {
                if (this.getView() != null) {
                    this.getView().showSuspendDialog(msg);
                }
            } else {
                if (this.getView() != null) {
                    this.getView().onLoginResult(msg);
                }
            }
        }
    }

    /**
     * The activity URL has been stored: the float panel shows its tip. This happens regardless of
     * loggingIn.
     */
    @Override
    public void onActivityUrlReady() {
        if (this.getView() != null) {
            this.getView().refreshFloatPanel();
        }
    }
}
