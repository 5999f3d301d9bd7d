/*
 * Loads the online contribution configuration through GetOnLineContributionConfigModel. It hands
 * the whole response, or the error type with its message, straight to the attached view, and it
 * starts or stops no loading state.
 */
package com.pelnemex.sdk.presenter;

import com.misaza.time.wallet.heromvp.presenter.Presenter;
import com.pelnemex.sdk.callback.ContributionCallbacks;
import com.pelnemex.sdk.http.response.GetOnLineContributionResponse;
import com.pelnemex.sdk.model.GetOnLineContributionConfigModel;

public class OnLineContributionPresenter extends Presenter<ContributionCallbacks.ContributionViewCallback> implements ContributionCallbacks.ContributionListener.ContributionResultListener {

    GetOnLineContributionConfigModel onLineConfigModel = new GetOnLineContributionConfigModel();

    public OnLineContributionPresenter() {
        onLineConfigModel.addCallBack(this);
    }

    @Override
    public void onOnLineConfigSuccess(GetOnLineContributionResponse onLineResponse) {
        if (getView() != null) {
            getView().showOnLineConfig(onLineResponse);
        }
    }

    @Override
    public void onOnLineConfigFail(int errorType, String msg) {
        if (getView() != null) {
            getView().showOnLineConfigError(errorType, msg);
        }
    }

    /**
     * The request is sent only while a view is attached; otherwise the view never receives a
     * result for this call.
     */
    public void loadOnLineContributionConfig() {
        if (getView() != null) {
            onLineConfigModel.getOnLineContributionConfig();
        }
    }
}
