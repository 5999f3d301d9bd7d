/*
 * Queries a wallet address through GetTransactionByWalletAddressModel, both for a page of its
 * transactions and for its balance of one token type on one chain. Success callbacks only tell the
 * view what to redraw, and failures of either request show the plain message. No loading state is
 * handled here.
 */
package com.pelnemex.sdk.presenter;

import com.misaza.time.wallet.heromvp.presenter.Presenter;
import com.pelnemex.sdk.callback.QueryCallbacks;
import com.pelnemex.sdk.model.GetTransactionByWalletAddressModel;

public class TransactionByWalletPresenter extends Presenter<QueryCallbacks.QueryViewCallback> implements QueryCallbacks.QueryListener.QueryResultListener{

    private GetTransactionByWalletAddressModel walletTransactionModel = new GetTransactionByWalletAddressModel();

    public TransactionByWalletPresenter() {
        walletTransactionModel.addCallBack(this);
    }

    /**
     * 获取钱包交易数据: every transaction of the address, whatever its status
     * @param address
     * @param page
     */
    public void loadTransactionByWalletAddress(String address, int page){
        if(getView() != null){
            walletTransactionModel.getTransactionByWalletAddress(address, "", page);
        }
    }


    /**
     * 获取钱包余额
     * @param address
     * @param tokenType
     * @param chainId
     */
    public void loadWalletBalance(String address, String tokenType, String chainId){
        if(getView() != null){
            // The model takes tokenType first, then address, then chainId, which differs from this
            // method's parameter order. Keep the mapping when changing either signature.
            walletTransactionModel.getWalletBance(tokenType, address, chainId);
        }
    }


    @Override
    public void onTransactionListSuccess() {
        if(getView() != null){
            getView().showTransactionList();
        }
    }

    @Override
    public void onTransactionListFail(int erroType, String msg) {
        if(getView() != null){
            // The error type is dropped; only the message is shown.
            getView().showMessage(msg);
        }
    }

    @Override
    public void onWalletBalanceSuccess() {
        if(getView() != null){
            getView().showWalletBalance();
        }
    }

    @Override
    public void onWalletBalanceFail(int erroType, String msg) {
        if(getView() != null){
            getView().showMessage(msg);
        }
    }
}
