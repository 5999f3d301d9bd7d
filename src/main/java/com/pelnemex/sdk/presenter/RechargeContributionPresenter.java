/*
 * Loads the recharge contribution configuration through GetRechargeContributionConfigModel. It
 * forwards the full response, or the error type with its message, to the attached view, and the
 * presenter itself starts and stops no loading state.
 */
package com.pelnemex.sdk.presenter;

import com.misaza.time.wallet.heromvp.presenter.Presenter;
import com.pelnemex.sdk.callback.RechargeContributionCallbacks;
import com.pelnemex.sdk.http.response.GetRechargeContributionResponse;
import com.pelnemex.sdk.model.GetRechargeContributionConfigModel;

public class RechargeContributionPresenter extends Presenter<RechargeContributionCallbacks.RechargeContributionViewCallback> implements RechargeContributionCallbacks.RechargeContributionListener.RechargeContributionResultListener {

    GetRechargeContributionConfigModel rechargeConfigModel = new GetRechargeContributionConfigModel();

    public RechargeContributionPresenter() {
        rechargeConfigModel.addCallBack(this);
    }

    @Override
    public void onRechargeConfigSuccess(GetRechargeContributionResponse rechargeResponse) {
        if (getView() != null) {
            getView().showRechargeConfig(rechargeResponse);
        }
    }

    @Override
    public void onRechargeConfigFail(int errorType, String msg) {
        if (getView() != null) {
            // The error type is passed on unchanged, so any handling by error code lives in the
            // view.
            getView().showRechargeConfigError(errorType, msg);
        }
    }

    /**
     * Nothing is sent while no view is attached.
     */
    public void loadRechargeContributionConfig() {
        if (getView() != null) {
            rechargeConfigModel.getRechargeContributionConfig();
        }
    }
}
