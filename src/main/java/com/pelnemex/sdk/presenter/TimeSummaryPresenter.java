package com.pelnemex.sdk.presenter;

import com.misaza.time.wallet.heromvp.presenter.Presenter;
import com.pelnemex.sdk.callback.WalletCallbacks;
import com.pelnemex.sdk.model.GetTimeSummaryModel;

/**
 * Loads the time summary with the available assets, and the two rankings. Each request runs only
 * with a view attached.
 */
public class TimeSummaryPresenter extends Presenter<WalletCallbacks.WalletViewCallback> implements WalletCallbacks.WalletListener.WalletResultListener{

    private GetTimeSummaryModel timeSummaryModel = new GetTimeSummaryModel();

    public TimeSummaryPresenter() {
        timeSummaryModel.addCallBack(this);
    }

    /**
     * 获取个人时间币, with the available assets the dashboard shows beside it
     */
    public void loadTimeSummary(){
        if(getView() != null){
            timeSummaryModel.getTimeSummary();
            timeSummaryModel.getAvailableAsset();
        }
    }


    /**
     * 获取贡献排行榜
     */
    public void loadContributionRank(){
        if(getView() != null){
            timeSummaryModel.getContributionRank();
        }
    }

    /**
     * 获取时间币排行榜
     */
    public void loadTimeCoinRank(){
        if(getView() != null){
            timeSummaryModel.getTimeCoinRank();
        }
    }

    /**
     * The summary and the available assets both refresh the same asset views.
     */
    @Override
    public void onTimeSummarySuccess() {
        if(getView() != null){
            getView().refreshAssetViews();
            getView().hideLoading();
        }
    }

    @Override
    public void onAvailableAssetSuccess() {
        if(getView() != null){
            getView().refreshAssetViews();
            getView().hideLoading();
        }
    }

    @Override
    public void onTimeSummaryFail(int erroType, String msg) {
        if(getView() != null){
            getView().hideLoading();
            // -100 shows the error view instead of a message. The same rule holds for the asset and
            // both rank failures.
            if (erroType == -100) {
                getView().showNoNetwork();
            } else {
                getView().showToast(msg);
            }
        }
    }

    @Override
    public void onAvailableAssetFail(int erroType, String msg) {
        if(getView() != null){
            if (erroType == -100) {
                getView().showNoNetwork();
            } else {
                getView().showToast(msg);
            }
        }
    }

    @Override
    public void onContributionRankSuccess() {
        if(getView() != null){
            getView().updateContributionRanking();
        }
    }

    @Override
    public void onContributionRankFail(int erroType, String msg) {
        // Rank callbacks never call hideLoading. Only the summary callbacks end loading.
        if(getView() != null){
            if (erroType == -100) {
                getView().showNoNetwork();
            } else {
                getView().showToast(msg);
            }
        }
    }

    @Override
    public void onTimeCoinRankSuccess() {
        if(getView() != null){
            getView().updateTmtRanking();
        }
    }

    @Override
    public void onTimeCoinRankFail(int erroType, String msg) {
        if(getView() != null){
            if (erroType == -100) {
                getView().showNoNetwork();
            } else {
                getView().showToast(msg);
            }
        }
    }
}
