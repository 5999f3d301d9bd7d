/*
 * Runs a login for the login screen. login first records the login type, third-party token,
 * product id from the SDK config and game account in the shared login data. It then hands the same
 * values and the AES key to LoginModel, which reports back through this presenter. Success tells
 * the view with a null message and then asks the model for the activity URL; failure passes the
 * message on.
 */
package com.pelnemex.sdk.presenter;

import com.misaza.time.wallet.basiclib.util.KeyManager;
import com.misaza.time.wallet.heromvp.presenter.Presenter;
import com.pelnemex.sdk.callback.TransferCallbacks;
import com.pelnemex.sdk.data.AppDataManager;
import com.pelnemex.sdk.data.Consts;
import com.pelnemex.sdk.mgr.SDKTool;
import com.pelnemex.sdk.model.LoginModel;

public class LoginPresenter extends Presenter<TransferCallbacks.TransferViewCallback> implements TransferCallbacks.TransferListener.TransferResultListener  {

    private LoginModel loginModel = new LoginModel();


    public LoginPresenter(){
        loginModel.addCallBack(this);
    }

    public void login(int loginType,String thirdToken) {

        AppDataManager.getInstance().getLoginData().setLoginType(loginType);
        AppDataManager.getInstance().getLoginData().setThirdToken(thirdToken);
        AppDataManager.getInstance().getLoginData().setGameId(SDKTool.getInstance().getMconfig().getmProductId());
        AppDataManager.getInstance().getLoginData().setGameAccount(Consts.gameAccount);

        loginModel.login(loginType,thirdToken,SDKTool.getInstance().getMconfig().getmProductId(), KeyManager.getInstance().getAesKey());

    }



    /**
     * Only the quick login reports it; the login screen has nothing that shows the activity.
     */
    @Override
    public void onActivityUrlReady() {

    }

    @Override
    public void onLoginSuccess(String token, String userId, String userName) {
        if(getView()!=null){
            getView().onLoginResult(null);
        }
        //请求活动数据
        this.loginModel.getActivityUrl();
    }

    @Override
    public void onLoginFail(int code,String msg) {

        // Code 10110 sends the view to email binding instead of reporting a plain login failure.
        if(code == 10110){
            if(getView()!=null){
                getView().onBindEmailRequired(msg);
            }
        }else {
            if(getView()!=null){
                getView().onLoginResult(msg);
            }
        }

    }
}
