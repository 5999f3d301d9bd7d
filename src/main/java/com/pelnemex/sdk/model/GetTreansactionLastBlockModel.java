/*
 * Fetches the chain's latest block information, stores it in AppDataManager's chain state and
 * notifies each OptionResultListener. A parsed body with a non-success code is reported with the
 * body's code and message. A null body or a transport failure is reported with -100. Unlike the
 * transaction models, a failure here does not clear the chain state.
 */
package com.pelnemex.sdk.model;

import com.misaza.time.wallet.basiclib.http.HttpHelper;
import com.misaza.time.wallet.basiclib.http.response.TimeBasicResponse;
import com.misaza.time.wallet.heromvp.model.BaseModel;
import com.pelnemex.sdk.R;
import com.pelnemex.sdk.callback.OptionCallbacks.OptionListener;
import com.pelnemex.sdk.callback.OptionCallbacks.OptionListener.OptionResultListener;
import com.pelnemex.sdk.data.AppDataManager;
import com.pelnemex.sdk.http.JsonCallback;
import com.pelnemex.sdk.http.request.GetLastBlockInfoRequest;
import com.pelnemex.sdk.http.response.GetLastBlockInfoResponse;
import com.pelnemex.sdk.init.SdkInitializer;

import okhttp3.Call;
import okhttp3.Response;

public class GetTreansactionLastBlockModel extends BaseModel<OptionResultListener> implements OptionListener {

    /**
     * 获取区块链最新区块信息
     */
    @Override
    public void getLastBlockInfo() {
        HttpHelper.getInstance().newCall(new GetLastBlockInfoRequest())
                .enqueue(new JsonCallback<GetLastBlockInfoResponse>(GetLastBlockInfoResponse.class) {
                    @Override
                    public void onSuccess(GetLastBlockInfoResponse response, Response response1, Call call) {
                        if (response != null) {
                            if (response.getCode() == TimeBasicResponse.CODE_SUCCESS) {
                                handleLastBlockSuccess(response);
                            } else {
                                handleLastBlockFailed(response.getCode(), response.getMsg());
                            }

                        } else {
                            handleLastBlockFailed(-100, "网络错误!");
                        }
                    }

                    @Override
                    public void onFailure(Exception e, Call call) {
                        handleLastBlockFailed(-100, SdkInitializer.getAppContext().getString(R.string.no_network));
                    }
                });
    }

    private void handleLastBlockSuccess(GetLastBlockInfoResponse response) {
        // Only the last-block entry of the shared chain state is replaced.
        AppDataManager.getInstance().getChainState().setLastBlock(response.getData());
        for (OptionResultListener listener : getCallBacks()) {
            listener.onLastBlockSuccess();
        }
    }

    private void handleLastBlockFailed(int errorCode, String errorMsg) {
        // Nothing is cleared on failure, so a previously stored last block stays readable.
        for (OptionResultListener listener : getCallBacks()) {
            listener.onLastBlockFail(errorCode, errorMsg);
        }
    }
}
