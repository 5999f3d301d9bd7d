/*
 * Queries a wallet's transaction list and its balance through asynchronous HTTP calls. Results are
 * stored in the chain state held by AppDataManager, and then each QueryResultListener is notified.
 * A parsed body with a non-success code is reported here with the body's code and message,
 * whatever the HTTP status. A null body is reported as -100 with a fixed message. A failed
 * transaction-list request clears the chain state before notifying. Balance failures carry no
 * detail.
 */
package com.pelnemex.sdk.model;

import com.misaza.time.wallet.basiclib.http.HttpHelper;
import com.misaza.time.wallet.basiclib.http.response.TimeBasicResponse;
import com.misaza.time.wallet.heromvp.model.BaseModel;
import com.pelnemex.sdk.R;
import com.pelnemex.sdk.callback.QueryCallbacks.QueryListener;
import com.pelnemex.sdk.callback.QueryCallbacks.QueryListener.QueryResultListener;
import com.pelnemex.sdk.data.AppDataManager;
import com.pelnemex.sdk.http.JsonCallback;
import com.pelnemex.sdk.http.request.GetTransactionWalletAddressRequest;
import com.pelnemex.sdk.http.request.GetWalletBalanceRequest;
import com.pelnemex.sdk.http.response.GetTransactionByWalletAddressResponse;
import com.pelnemex.sdk.http.response.GetWalletBalanceResponse;
import com.pelnemex.sdk.init.SdkInitializer;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Listeners read results from AppDataManager's chain state after the success callbacks, not from
 * callback arguments.
 */
public class GetTransactionByWalletAddressModel extends BaseModel<QueryResultListener> implements QueryListener {

    /**
     * 获取钱包帐号下的交易记录
     *
     * @param address 钱包地址
     * @param status  the filter sent as the request's status; "" lists every transaction
     * @param pageNum 第几页索引
     **/
    @Override
    public void getTransactionByWalletAddress(String address, String status, int pageNum) {
        // pageNum is forwarded as given, so the caller chooses which page index is fetched.
        HttpHelper.getInstance().newCall(new GetTransactionWalletAddressRequest(address, status, pageNum))
                .enqueue(new JsonCallback<GetTransactionByWalletAddressResponse>(GetTransactionByWalletAddressResponse.class) {
                    @Override
                    public void onSuccess(GetTransactionByWalletAddressResponse response, Response response1, Call call) {
                        if (response != null) {
                            if (response.getCode() == TimeBasicResponse.CODE_SUCCESS) {
                                handleTransactionListSuccess(response);
                            } else {
                                handleTransactionListFailed(response.getCode(), response.getMsg());
                            }
                        } else {
                            // A null body uses the same -100 code as a transport failure, but with
                            // a fixed message instead of the no_network resource.
                            handleTransactionListFailed(-100, "网络错误!");
                        }
                    }

                    @Override
                    public void onFailure(Exception e, Call call) {
                        handleTransactionListFailed(-100, SdkInitializer.getAppContext().getString(R.string.no_network));
                    }
                });
    }

    @Override
    public void getWalletBance(String tokenType, String walletAddress, String

            chainId) {
        // Only walletAddress goes into the balance request.
        HttpHelper.getInstance().newCall(new GetWalletBalanceRequest(walletAddress))
                .enqueue(new JsonCallback<GetWalletBalanceResponse>(GetWalletBalanceResponse.class) {
                    @Override
                    public void onSuccess(GetWalletBalanceResponse response, Response response1, Call call) {
                        // A null body and a non-success code both take the failure path.
                        if (response != null && response.getCode() == TimeBasicResponse.CODE_SUCCESS) {
                            walletBalanceSuccess(response);
                        } else {
                            walletBalanceFailed();
                        }
                    }

                    @Override
                    public void onFailure(Exception e, Call call) {
                        walletBalanceFailed();
                    }
                });
    }

    private void handleTransactionListSuccess(GetTransactionByWalletAddressResponse response) {
        // The list and the size are stored by two separate setters. A listener should read them
        // only after onTransactionListSuccess.
        AppDataManager.getInstance().getChainState().setTransactions(response.getData().getList());
        AppDataManager.getInstance().getChainState().setSize(response.getData().getSize());
        for (QueryResultListener listener : getCallBacks()) {
            listener.onTransactionListSuccess();
        }
    }

    private void handleTransactionListFailed(int errorCode, String errorMsg) {
        // The chain state is cleared before notifying, so a listener that reads it after a failure
        // does not see an earlier page.
        AppDataManager.getInstance().getChainState().clear();
        for (QueryResultListener listener : getCallBacks()) {
            listener.onTransactionListFail(errorCode, errorMsg);
        }
    }

    private void walletBalanceSuccess(GetWalletBalanceResponse response) {
        AppDataManager.getInstance().getChainState().setBalance(response.getData());
        for (QueryResultListener listener : getCallBacks()) {
            listener.onWalletBalanceSuccess();
        }
    }

    private void walletBalanceFailed() {
        for (QueryResultListener listener : getCallBacks()) {
            // Every balance failure reports code 0 and an empty message, so listeners cannot tell
            // a network error from a server rejection.
            listener.onWalletBalanceFail(0, "");
        }
    }
}
