/*
 * Loads user info through GetUserInfoModel for the settings view. The request is sent only while a
 * view is attached. Success asks the view to refresh and hide loading, and failure hides loading
 * and then reports the error.
 */
package com.pelnemex.sdk.presenter;

import com.misaza.time.wallet.heromvp.presenter.Presenter;
import com.pelnemex.sdk.callback.SettingCallbacks;
import com.pelnemex.sdk.model.GetUserInfoModel;

public class UserInfoPresenter extends Presenter<SettingCallbacks.SettingViewCallback> implements SettingCallbacks.SettingListener.SettingResultListener {

    private GetUserInfoModel userInfoModel;

    public UserInfoPresenter() {
        this.userInfoModel = new GetUserInfoModel();
        userInfoModel.addCallBack(this);
    }

    public void requestUserInfo() {

        if (this.getView() != null) {
            userInfoModel.getUserInfo();
        }
    }

    @Override
    public void onUserInfoSuccess() {
        if (this.getView() != null) {
            this.getView().refreshInfo();
            this.getView().hideLoading();
        }
    }

    @Override
    public void onUserInfoFail(int code, String message) {
        if (this.getView() != null) {
            this.getView().hideLoading();
            // Code -100 shows the no-network state; any other code shows the message as a toast.
            if (code == -100){
                this.getView().showNoNetwork();
            }else {
                this.getView().showToast(message);
            }
        }
    }
}
