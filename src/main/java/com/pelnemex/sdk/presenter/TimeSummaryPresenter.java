package com.pelnemex.sdk.presenter;

import com.misaza.time.wallet.heromvp.presenter.Presenter;
import com.pelnemex.sdk.callback.WalletCallbacks;
import com.pelnemex.sdk.model.GetTimeSummaryModel;

/**
 * Loads time summary and the two rankings. Each request runs only with a view attached.
 */
public class TimeSummaryPresenter extends Presenter<WalletCallbacks.WalletViewCallback> implements WalletCallbacks.WalletListener.WalletResultListener{

    private GetTimeSummaryModel timeSummaryModel = new GetTimeSummaryModel();

    public TimeSummaryPresenter() {
        timeSummaryModel.addCallBack(this);
    }

    /**
     * 获取个人时间币
     */
    public void loadTimeSummary(){
        if(getView() != null){
            timeSummaryModel.getTimeSummary();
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
     * The initial load and the update both refresh the same summary view.
     */
    @Override
    public void onTimeSummarySuccess() {
        if(getView() != null){
            getView().showTimeSummary();
            getView().stopLoading();
        }
    }

    @Override
    public void onTimeSummaryUpdateSuccess() {
        if(getView() != null){
            getView().showTimeSummary();
            getView().stopLoading();
        }
    }

    @Override
    public void onTimeSummaryFail(int erroType, String msg) {
        if(getView() != null){
            getView().stopLoading();
            // -100 shows the error view instead of a message. The same rule holds for both rank
            // failures.
            if (erroType == -100) {
                getView().showErrorView();
            } else {
                getView().showMessage(msg);
            }
        }
    }

    @Override
    public void onContributionRankSuccess() {
        if(getView() != null){
            getView().showContributionRank();
        }
    }

    @Override
    public void onContributionRankFail(int erroType, String msg) {
        // Rank callbacks never call stopLoading. Only the summary callbacks end loading.
        if(getView() != null){
            if (erroType == -100) {
                getView().showErrorView();
            } else {
                getView().showMessage(msg);
            }
        }
    }

    @Override
    public void onTimeCoinRankSuccess() {
        if(getView() != null){
            getView().showTimeCoinRank();
        }
    }

    @Override
    public void onTimeCoinRankFail(int erroType, String msg) {
        if(getView() != null){
            if (erroType == -100) {
                getView().showErrorView();
            } else {
                getView().showMessage(msg);
            }
        }
    }
}
