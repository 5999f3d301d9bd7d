/*
 * Fetches one page of asset details through GetAssetsDetailModel, which calls back into this
 * presenter. Success shows the data and ends loading; failure ends loading and shows the message
 * as a network error.
 */
package com.pelnemex.sdk.presenter;

import com.misaza.time.wallet.heromvp.presenter.Presenter;
import com.pelnemex.sdk.callback.PayCallbacks;
import com.pelnemex.sdk.model.GetAssetsDetailModel;

public class AssetsDetailPresenter extends Presenter<PayCallbacks.PayViewCallback> implements PayCallbacks.PayListener.PayResultListener{

    private GetAssetsDetailModel assetsModel = new GetAssetsDetailModel();

    public AssetsDetailPresenter() {
        assetsModel.addCallBack(this);
    }

    /**
     * 获取资产详情
     */
    public void loadAssetsDetail(int pageIndex){
        // While no view is attached no request is sent, so a load call then does nothing.
        if(getView() != null){
            assetsModel.getAssetsDetail(pageIndex);
        }
    }

    @Override
    public void onAssetsSuccess() {
        if(getView() != null){
            getView().showData();
            getView().dismissLoading();
        }
    }

    @Override
    public void onAssetsFail(int erroType, String msg) {
        if(getView() != null){
            getView().dismissLoading();
            getView().showNetworkError(msg);
        }
    }
}
