/*
 * Loads one page of contribution details, with page number and page size chosen by the caller,
 * through GetContributionDetailModel. Both result callbacks stop the view's loading state, and a
 * failure also shows the model's message.
 */
package com.pelnemex.sdk.presenter;

import com.misaza.time.wallet.heromvp.presenter.Presenter;
import com.pelnemex.sdk.callback.OrderCallbacks;
import com.pelnemex.sdk.model.GetContributionDetailModel;

public class ContributionDetailPresenter extends Presenter<OrderCallbacks.OrderViewCallback> implements OrderCallbacks.OrderListener.OrderResultListener{

    private GetContributionDetailModel contributionModel = new GetContributionDetailModel();

    public ContributionDetailPresenter() {
        contributionModel.addCallBack(this);
    }

    /**
     * 获取贡献明细
     * @param page
     * @param pageSize
     */
    public void loadContributionDetail(int page , int pageSize){
        // Without an attached view no request is sent, and the callbacks likewise drop results
        // once the view is gone.
        if(getView() != null){
            contributionModel.getContributionDetail(page , pageSize);
        }
    }

    @Override
    public void onContributionSuccess() {
        if(getView() != null){
            getView().showContributionDetail();
            getView().stopLoading();
        }
    }

    @Override
    public void onContributionFail(int errorType, String msg) {
        if(getView() != null){
            getView().stopLoading();
            getView().showMessage(msg);
        }
    }
}
