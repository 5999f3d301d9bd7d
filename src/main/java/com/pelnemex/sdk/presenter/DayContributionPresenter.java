/*
 * Fetches the daily contribution through GetDayContributionModel, which reports back to this
 * presenter. Success shows the data and failure shows the message, and both stop the view's
 * loading state.
 */
package com.pelnemex.sdk.presenter;

import com.misaza.time.wallet.heromvp.presenter.Presenter;
import com.pelnemex.sdk.callback.RechargeCallbacks;
import com.pelnemex.sdk.model.GetDayContributionModel;

public class DayContributionPresenter extends Presenter<RechargeCallbacks.RechargeViewCallback> implements RechargeCallbacks.RechargeListener.RechargeResultListener{

    private GetDayContributionModel dayContributionModel = new GetDayContributionModel();

    public DayContributionPresenter() {
        dayContributionModel.addCallBack(this);
    }

    /**
     * 获取每日贡献
     */
    public void loadDayContribution(){
        // Nothing is sent unless a view is attached, so a load made before attaching is lost
        // rather than queued.
        if(getView() != null){
            dayContributionModel.getDayContribution();
        }
    }

    @Override
    public void onDayContributionSuccess() {
        if(getView() != null){
            getView().showDayContribution();
            getView().stopLoading();
        }
    }

    @Override
    public void onDayContributionFail(int errorType, String msg) {
        if(getView() != null){
            getView().stopLoading();
            getView().showMessage(msg);
        }
    }
}
