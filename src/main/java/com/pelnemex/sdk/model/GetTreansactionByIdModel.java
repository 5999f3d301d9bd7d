/*
 * Looks up chain data either by transaction hash or by block height through asynchronous HTTP
 * calls. A success stores the data in AppDataManager's chain state and then notifies each
 * TransactionByIdView. Any failure clears that chain state and passes a code and message to the
 * listeners. A parsed body with a non-success code is reported with the body's own code and
 * message. A null body or a transport failure is reported with -100.
 */
package com.pelnemex.sdk.model;

import com.misaza.time.wallet.basiclib.http.HttpHelper;
import com.misaza.time.wallet.basiclib.http.response.TimeBasicResponse;
import com.misaza.time.wallet.heromvp.model.BaseModel;
import com.pelnemex.sdk.R;
import com.pelnemex.sdk.callback.TransactionByIdContract.TransactionByIdModel;
import com.pelnemex.sdk.callback.TransactionByIdContract.TransactionByIdModel.TransactionByIdView;
import com.pelnemex.sdk.data.AppDataManager;
import com.pelnemex.sdk.http.JsonCallback;
import com.pelnemex.sdk.http.request.GetTransactionByBlockHeightRequest;
import com.pelnemex.sdk.http.request.GetTransactionByHashRequest;
import com.pelnemex.sdk.http.response.GetTransactionByBlockHeightResponse;
import com.pelnemex.sdk.http.response.GetTransactionByHashValueResponse;
import com.pelnemex.sdk.init.SdkInitializer;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Each lookup's result replaces the other's in the chain state (setTransaction, setBlock). Whichever
 * response arrives last determines what listeners read.
 */
public class GetTreansactionByIdModel extends BaseModel<TransactionByIdView> implements TransactionByIdModel {
    /**
     * The hash is passed to the request unchanged.
     */
    @Override
    public void getTransactionByHash(String hash) {
        HttpHelper.getInstance().newCall(new GetTransactionByHashRequest(hash))
                .enqueue(new JsonCallback<GetTransactionByHashValueResponse>(GetTransactionByHashValueResponse.class) {
                    @Override
                    public void onSuccess(GetTransactionByHashValueResponse response, Response response1, Call call) {
                        if (response != null) {
                            if (response.getCode() == TimeBasicResponse.CODE_SUCCESS) {
                                handleTransactionByHashSuccess(response);
                            } else {
                                handleTransactionByHashFailed(response.getCode(), response.getMsg());
                            }

                        } else {
                            // The null-body and transport-failure cases share code -100 and differ
                            // only in their message text.
                            handleTransactionByHashFailed(-100, "网络错误!");
                        }
                    }

                    @Override
                    public void onFailure(Exception e, Call call) {
                        handleTransactionByHashFailed(-100, SdkInitializer.getAppContext().getString(R.string.no_network));
                    }
                });
    }

    @Override
    public void getTransactionByBlockHeight(String blockHeight, int type) {
        // blockHeight stays a String and is sent together with type. Neither value is checked
        // here.
        HttpHelper.getInstance().newCall(new GetTransactionByBlockHeightRequest(blockHeight, type))
                .enqueue(new JsonCallback<GetTransactionByBlockHeightResponse>(GetTransactionByBlockHeightResponse.class) {
                    @Override
                    public void onSuccess(GetTransactionByBlockHeightResponse response, Response response1, Call call) {
                        if (response != null) {
                            if (response.getCode() == TimeBasicResponse.CODE_SUCCESS) {
                                handleTransactionByHeightBlockSuccess(response);
                            } else {
                                handleTransactionByHeightBlockFailed(response.getCode(), response.getMsg());
                            }

                        } else {
                            handleTransactionByHeightBlockFailed(-100, "网络错误!");
                        }
                    }

                    @Override
                    public void onFailure(Exception e, Call call) {
                        handleTransactionByHeightBlockFailed(-100, SdkInitializer.getAppContext().getString(R.string.no_network));
                    }
                });
    }

    private void handleTransactionByHashSuccess(GetTransactionByHashValueResponse response) {
        // The response data object is stored in the chain state as received.
        AppDataManager.getInstance().getChainState().setTransaction(response.getData());
        for (TransactionByIdView listener : getCallBacks()) {
            listener.onTransactionByHashSuccess();
        }
    }

    private void handleTransactionByHashFailed(int errorCode, String errorMsg) {
        // The wallet-address and last-block models write to this same chain state object, so a
        // failed lookup here also calls clear() on the state they filled.
        AppDataManager.getInstance().getChainState().clear();
        for (TransactionByIdView listener : getCallBacks()) {
            listener.onTransactionByHashFail(errorCode, errorMsg);
        }
    }

    private void handleTransactionByHeightBlockSuccess(GetTransactionByBlockHeightResponse response) {
        // On success only setBlock is called, and no other chain-state field is reset.
        AppDataManager.getInstance().getChainState().setBlock(response.getData());
        for (TransactionByIdView listener : getCallBacks()) {
            listener.onTransactionByBlockHeightSuccess();
        }
    }

    private void handleTransactionByHeightBlockFailed(int errorCode, String errorMsg) {
        // A failed block-height lookup clears the chain state in the same way as a failed hash
        // lookup.
        AppDataManager.getInstance().getChainState().clear();
        for (TransactionByIdView listener : getCallBacks()) {
            listener.onTransactionByBlockHeightFail(errorCode, errorMsg);
        }
    }
}
