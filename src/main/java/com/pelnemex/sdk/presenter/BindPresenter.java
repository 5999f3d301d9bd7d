/*
 * Binds a third-party account to the game. The login type, token, product id and game account are
 * written into the shared login data, and then the model sends the bind request with the AES key.
 * Success informs the view and asks the model for the activity URL; failure resets the login type.
 */
package com.pelnemex.sdk.presenter;

import com.misaza.time.wallet.basiclib.util.KeyManager;
import com.misaza.time.wallet.heromvp.presenter.Presenter;
import com.pelnemex.sdk.R;
import com.pelnemex.sdk.callback.AuthCallbacks;
import com.pelnemex.sdk.init.SdkInitializer;
import com.pelnemex.sdk.data.AppDataManager;
import com.pelnemex.sdk.data.Consts;
import com.pelnemex.sdk.mgr.SDKTool;
import com.pelnemex.sdk.model.BindModel;

public class BindPresenter extends Presenter<AuthCallbacks.AuthViewCallback> implements AuthCallbacks.LoginListener.TokenListener {

    private BindModel bindModel = new BindModel();

    public BindPresenter() {
        bindModel.addCallBack(this);
    }

    /**
     * 第三方账号绑定
     */
    public void bindThirdAccount(int loginType, String token) {
        // The login data is written before the request is sent, so it holds these values even when
        // the bind fails.
        AppDataManager.getInstance().getLoginData().setLoginType(loginType);
        AppDataManager.getInstance().getLoginData().setThirdToken(token);
        AppDataManager.getInstance().getLoginData().setGameId(SDKTool.getInstance().getMconfig().getmProductId());
        AppDataManager.getInstance().getLoginData().setGameAccount(Consts.gameAccount);


        bindModel.bind(loginType, token, SDKTool.getInstance().getMconfig().getmProductId(), KeyManager.getInstance().getAesKey());
    }

    /**
     * 绑定成功
     */
    @Override
    public void onBindSuccess(String token, String userId, String userName) {
        if (getView() != null) {
            getView().showBindMessage(SdkInitializer.getAppContext().getString(R.string.login_bindSuccess));
            getView().onBindResult(true);
        }
        // This call is outside the view check, so the URL is requested even with no view attached.
        bindModel.getActivityUrl();
    }

    @Override
    public void onBindFail(int erroType, String msg) {
        AppDataManager.getInstance().getLoginData().setLoginType(3);
        if (getView() != null) {
            getView().showBindMessage(msg);
            getView().onBindResult(false);

        }
    }
}
