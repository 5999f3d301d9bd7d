/*
 * Both lookups go through GetTreansactionByIdModel, which calls back into this presenter. The
 * presenter shows the view's loading state before each request, and both the success and the
 * failure callback hide it again. Results are not passed as arguments: success only tells the view
 * which result to show.
 */
package com.pelnemex.sdk.presenter;

import com.misaza.time.wallet.heromvp.presenter.Presenter;
import com.pelnemex.sdk.callback.TransactionByIdContract;
import com.pelnemex.sdk.model.GetTreansactionByIdModel;

/**
 * Looks up a transaction by hash, or a block by its height.
 */
public class TransactionByIdPresenter extends Presenter<TransactionByIdContract.TransactionByIdViewCallback> implements TransactionByIdContract.TransactionByIdModel.TransactionByIdView {

    private GetTreansactionByIdModel transactionModel = new GetTreansactionByIdModel();

    public TransactionByIdPresenter() {
        transactionModel.addCallBack(this);
    }

    /**
     * 根据hash值获取交易详情
     */
    public void loadTransactionByHash(String hash) {
        // Loading is shown only together with a sent request, which keeps show and hide in pairs.
        if (getView() != null) {
            getView().showLoading();
            transactionModel.getTransactionByHash(hash);
        }
    }

    /**
     * 根据区块高度获取交易详情
     * @param blockHeight the height as text, sent as the request's blockSign
     * @param type        sent as the request's type
     */
    public void loadTransactionByBlockHeight(String blockHeight, int type) {
        if (getView() != null) {
            getView().showLoading();
            transactionModel.getTransactionByBlockHeight(blockHeight, type);
        }
    }

    @Override
    public void onTransactionByHashSuccess() {
        if (getView() != null) {
            getView().showTransactionByHash();
            getView().hideLoading();
        }
    }

    @Override
    public void onTransactionByHashFail(int erroType, String msg) {
        if (getView() != null) {
            getView().hideLoading();
            // Only the message reaches the view; the error type is not used.
            getView().showMessage(msg);
        }
    }

    @Override
    public void onTransactionByBlockHeightSuccess() {
        if (getView() != null) {
            // Here loading is hidden before the result is shown, the reverse of the hash success
            // order.
            getView().hideLoading();
            getView().showTransactionByBlockHeight();
        }
    }

    @Override
    public void onTransactionByBlockHeightFail(int erroType, String msg) {
        if (getView() != null) {
            getView().hideLoading();
            getView().showMessage(msg);
        }
    }

}
