/*
 * Bridges the last-block request between a view and GetTreansactionLastBlockModel. The constructor
 * registers this presenter as the model's callback. requestLastBlock shows loading and starts the
 * query. The two result callbacks hide loading and then pass either success or the error message
 * to the view.
 */
package com.pelnemex.sdk.presenter;

import com.misaza.time.wallet.heromvp.presenter.Presenter;
import com.pelnemex.sdk.callback.OptionCallbacks;
import com.pelnemex.sdk.model.GetTreansactionLastBlockModel;

//获取链上高度接口
public class LastBlockPresenter extends Presenter<OptionCallbacks.OptionViewCallback> implements OptionCallbacks.OptionListener.OptionResultListener {
    private GetTreansactionLastBlockModel lastBlockModel;

    public LastBlockPresenter() {
        this.lastBlockModel = new GetTreansactionLastBlockModel();
        lastBlockModel.addCallBack(this);
    }

    /**
     * Nothing is requested while no view is attached, so a call made before attach does nothing at
     * all.
     */
    public void requestLastBlock() {
        if (this.getView() != null) {
            this.getView().showLoading();
            lastBlockModel.getLastBlockInfo();
        }
    }

    @Override
    public void onLastBlockSuccess() {
        if (this.getView() != null) {
            this.getView().hideLoading();
            this.getView().onLastBlockLoaded();
        }
    }

    @Override
    public void onLastBlockFail(int code, String message) {
        if (this.getView() != null) {
            this.getView().hideLoading();
            this.getView().showError(message);
        }
    }
}
