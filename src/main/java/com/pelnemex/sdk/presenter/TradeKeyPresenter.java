/*
 * Sets or resets the trade key through SetTradeKeyModel and reports back to the account view. Each
 * request shows waiting first and is sent only while a view is attached. Success calls
 * onPasswordResult with true for a set and false for a reset. Either failure hides loading and
 * shows the message.
 */
package com.pelnemex.sdk.presenter;

import com.misaza.time.wallet.heromvp.presenter.Presenter;
import com.pelnemex.sdk.callback.AccountCallbacks;
import com.pelnemex.sdk.model.SetTradeKeyModel;

public class TradeKeyPresenter extends Presenter<AccountCallbacks.AccountViewCallback> implements AccountCallbacks.AccountListener.AccountResultListener {

    private SetTradeKeyModel tradeKeyModel;

    public TradeKeyPresenter() {
        this.tradeKeyModel = new SetTradeKeyModel();
        tradeKeyModel.addCallBack(this);
    }

    public void setTradeKey() {

        if (this.getView() != null) {
            this.getView().showWaiting();
            tradeKeyModel.setTradeKey();
        }
    }

    public void resetTradeKey() {

        if (this.getView() != null) {
            this.getView().showWaiting();
            tradeKeyModel.resetTradeKey();
        }
    }

    @Override
    public void onSetTradeKeySuccess() {
        if (this.getView() != null) {
            // The flag tells the view which operation finished: true here, false after a reset.
            this.getView().onPasswordResult(true);
            this.getView().hideLoading();
        }
    }

    @Override
    public void onSetTradeKeyFail(int code, String message) {
        if (this.getView() != null) {
            this.getView().hideLoading();
            this.getView().showError(message);
        }
    }

    @Override
    public void onResetTradeKeySuccess() {
        if (this.getView() != null) {
            this.getView().onPasswordResult(false);
            this.getView().hideLoading();
        }
    }

    @Override
    public void onResetTradeKeyFail(int code, String message) {
        if (this.getView() != null) {
            this.getView().hideLoading();
            this.getView().showError(message);
        }
    }
}
